/*
 * Wires SplashRepository to a remote data source taken from the Koin scope passed in.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.SplashRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `single` definition creating a [SplashRepository] from the scoped [FeedbackRemoteDataSource]. */
object SplashRepositoryDefinition : Function2<Scope, DefinitionParameters, SplashRepository> {
    /**
     * The scope p1 must already hold a FeedbackRemoteDataSource definition; otherwise Koin's get
     * throws.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SplashRepository {
        return SplashRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
