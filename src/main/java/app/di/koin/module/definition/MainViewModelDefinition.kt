package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.MainRepository
import com.xw.camera.sweettaste.model.MainViewModelMT
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters as u416u444u416u444u429u444u416u444

/** Koin `viewModel` definition creating a [MainViewModelMT] from the scoped [MainRepository]. */
object MainViewModelDefinition : Function2<Scope, u416u444u416u444u429u444u416u444, MainViewModelMT> {
    override fun invoke(p1: Scope, p2: u416u444u416u444u429u444u416u444): MainViewModelMT {
        // Needs MainRepository, which in turn needs FeedbackRemoteDataSource, so both must resolve
        // from p1 before this view model can exist.
        return MainViewModelMT(
            p1.get<MainRepository>()
        )
    }
}
