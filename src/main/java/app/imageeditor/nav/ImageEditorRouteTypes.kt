/*
 * Short aliases for the nested request and response types of the generation, editor, inpaint,
 * background and stickers contracts, so that handlers and screens in this package can name them
 * briefly.
 */
package app.imageeditor.nav

import app.imageeditor.ImageEditorRequestUseCase
import app.imagegen.GenerationProgressContractViewModel
import inpaint.InPaintUseCase
import app.backgroundeditor.BackgroundEditorContract
import features.stickers.StickersUseCase

typealias ImageEditorRequestType =
        ImageEditorRequestUseCase.ImageEditorRequest
typealias GenerationRequestType =
        app.imagegen.ImageGenerationViewModel.GenerationRequest
typealias InPaintRequestType =
        InPaintUseCase.InPaintRequest

typealias BackgroundRequestType =
        BackgroundEditorContract.BackgroundEditorRequest

typealias StickersRequestType =
        StickersUseCase.StickersRequest

/**
 * These response aliases pair with the request aliases above, and each response handler stores one
 * of them on its contract.
 */
typealias GenerationResponse = app.imagegen.ImageGenerationViewModel.GenerateImageResponse
typealias InPaintResponse = InPaintUseCase.InPaintResponse
typealias BackgroundEditorResponse = BackgroundEditorContract.BackgroundEditorResponse
typealias StickersResponse = StickersUseCase.StickersResponse
