package app.di.koin.module.definition

import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters as u416u444u416u444u429u444u416u444

/** Koin `single` definition creating a [FeedbackRemoteDataSource]. */
object FeedbackRemoteDataSourceDefinition : Function2<Scope, u416u444u416u444u429u444u416u444, FeedbackRemoteDataSource> {
    override fun invoke(p1: Scope, p2: u416u444u416u444u429u444u416u444): FeedbackRemoteDataSource {
        // Takes nothing from the scope, so it can be built before any other definition; every
        // repository here depends on it.
        return FeedbackRemoteDataSource()
    }
}
