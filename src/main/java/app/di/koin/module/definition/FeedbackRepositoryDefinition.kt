package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.FeedbackRepository
import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters as u416u444u416u444u429u444u416u444

/** Koin `single` definition creating a [FeedbackRepository] from the scoped [FeedbackRemoteDataSource]. */
object FeedbackRepositoryDefinition : Function2<Scope, u416u444u416u444u429u444u416u444, FeedbackRepository> {
    override fun invoke(p1: Scope, p2: u416u444u416u444u429u444u416u444): com.xw.camera.sweettaste.model.repository.FeedbackRepository {
        // The data source is fetched on every call, so repositories share one instance only if
        // FeedbackRemoteDataSource is itself registered as a single.
        return com.xw.camera.sweettaste.model.repository.FeedbackRepository(
            p1.get<FeedbackRemoteDataSource>()
        )
    }
}
