package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.HsAiRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters as u416u444u416u444u429u444u416u444

/** Koin `single` definition creating a [HsAiRepository] from the scoped [FeedbackRemoteDataSource]. */
object HsAiRepositoryDefinition : Function2<Scope, u416u444u416u444u429u444u416u444, HsAiRepository> {
    override fun invoke(p1: Scope, p2: u416u444u416u444u429u444u416u444): HsAiRepository {
        // The reified get looks the dependency up by type, so whatever FeedbackRemoteDataSource
        // the scope binds is injected here.
        return HsAiRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
