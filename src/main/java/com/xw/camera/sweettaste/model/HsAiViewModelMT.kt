/*
 * An empty MTBaseViewModel subclass taking an HsAiRepository that it does not store.
 */
package com.xw.camera.sweettaste.model

import com.xw.camera.sweettaste.model.base.MTBaseViewModel
import com.xw.camera.sweettaste.model.repository.HsAiRepository

class HsAiViewModelMT(hsRepository: HsAiRepository) :
    MTBaseViewModel()
