/*
 * Wires MainRepository to a remote data source looked up in the Koin scope when the repository is
 * created.
 */
package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.MainRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Koin `single` definition creating a [MainRepository] from the scoped [FeedbackRemoteDataSource]. */
object MainRepositoryDefinition : Function2<Scope, DefinitionParameters, MainRepository> {
    /**
     * Whether this data source instance is shared with the other repositories depends on how Koin
     * registers it.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MainRepository {
        return MainRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
