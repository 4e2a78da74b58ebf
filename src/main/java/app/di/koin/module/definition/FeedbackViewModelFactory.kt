/*
 * Creates FeedbackViewModelMT instances, resolving the FeedbackRepository they need from the Koin
 * scope handed in.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.FeedbackRepository
import com.xw.camera.sweettaste.model.FeedbackViewModelMT
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being a Function2 of scope and parameters, this object can serve as a Koin definition.
 */
object FeedbackViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackViewModelMT> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): FeedbackViewModelMT {
        return FeedbackViewModelMT(p1.get<FeedbackRepository>())
    }
}
