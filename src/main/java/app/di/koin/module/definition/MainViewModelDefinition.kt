/*
 * Creates the main view model, taking its MainRepository from the Koin scope, so this definition
 * depends on a repository definition being registered.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.MainRepository
import com.xw.camera.sweettaste.model.MainViewModelMT
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `viewModel` definition creating a [MainViewModelMT] from the scoped [MainRepository]. */
object MainViewModelDefinition : Function2<Scope, DefinitionParameters, MainViewModelMT> {
    /**
     * MainRepository must be resolvable in p1; if it is not, get throws before any view model
     * exists.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MainViewModelMT {
        return MainViewModelMT(
            p1.get<MainRepository>()
        )
    }
}
