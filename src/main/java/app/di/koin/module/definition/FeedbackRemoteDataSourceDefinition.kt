/*
 * Builds the feedback remote data source as a Koin definition function that takes a scope and
 * parameters.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `single` definition creating a [FeedbackRemoteDataSource]. */
object FeedbackRemoteDataSourceDefinition : Function2<Scope, DefinitionParameters, FeedbackRemoteDataSource> {
    /**
     * Each call constructs a new instance; whether that instance is reused depends on how Koin
     * registers this definition.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FeedbackRemoteDataSource {
        return FeedbackRemoteDataSource()
    }
}
