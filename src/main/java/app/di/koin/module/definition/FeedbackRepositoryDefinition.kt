/*
 * Wires the feedback repository to a remote data source resolved from the Koin scope.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.FeedbackRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `single` definition creating a [FeedbackRepository] from the scoped [FeedbackRemoteDataSource]. */
object FeedbackRepositoryDefinition : Function2<Scope, DefinitionParameters, FeedbackRepository> {
    /**
     * The lookup happens on each call; if no data source is registered, Koin's get throws and no
     * repository is built.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FeedbackRepository {
        return FeedbackRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
