package app.di.koin.module.definition

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app's Koin graph: the data source and repositories as singles, the view models as view models. */
val appModules: List<Module> = listOf(module {
    single(definition = FeedbackRemoteDataSourceDefinition)
    single(definition = FeedbackRepositoryDefinition)
    single(definition = HsAiRepositoryDefinition)
    single(definition = MainRepositoryDefinition)
    single(definition = SplashRepositoryDefinition)
    viewModel(definition = FeedbackViewModelFactory)
    viewModel(definition = HsAiViewModelFactory)
    viewModel(definition = MainViewModelDefinition)
    viewModel(definition = SplashViewModelFactory)
})
