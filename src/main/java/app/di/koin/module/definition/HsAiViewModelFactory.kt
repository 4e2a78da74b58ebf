/*
 * Creates HsAiViewModelMT instances, resolving the HsAiRepository they need from the Koin scope
 * handed in.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.HsAiRepository
import com.xw.camera.sweettaste.model.HsAiViewModelMT
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HsAiViewModelFactory : Function2<Scope, DefinitionParameters, HsAiViewModelMT> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): HsAiViewModelMT {
        // If p1 cannot resolve the repository, get fails and no view model is built.
        return HsAiViewModelMT(p1.get<HsAiRepository>())
    }
}
