/*
 * Creates SplashViewModelMT instances, resolving the SplashRepository they need from the Koin
 * scope handed in.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.SplashRepository
import com.xw.camera.sweettaste.model.SplashViewModelMT
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashViewModelFactory : Function2<Scope, DefinitionParameters, SplashViewModelMT> {

    /**
     * Each invocation constructs a new view model around the resolved repository.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SplashViewModelMT {
        return SplashViewModelMT(p1.get<SplashRepository>())
    }
}
