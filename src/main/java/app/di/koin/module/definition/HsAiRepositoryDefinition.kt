/*
 * Builds the HsAiRepository from the same remote data source type the feedback repository uses,
 * resolved from the Koin scope.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.HsAiRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `single` definition creating a [HsAiRepository] from the scoped [FeedbackRemoteDataSource]. */
object HsAiRepositoryDefinition : Function2<Scope, DefinitionParameters, HsAiRepository> {
    /**
     * The data source type must be resolvable in p1; otherwise get throws before the repository
     * exists.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): HsAiRepository {
        return HsAiRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
