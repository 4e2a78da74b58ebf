/*
 * Declares a class with no body, built from a FeedbackRemoteDataSource instance.
 */
package com.xw.camera.sweettaste.model.repository

import com.xw.camera.sweettaste.model.repository.datasource.FeedbackRemoteDataSource

class SplashRepository(splashDataSource: FeedbackRemoteDataSource)
