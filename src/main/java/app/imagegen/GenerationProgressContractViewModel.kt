package app.imagegen

/** The generation contract's view model is the one that holds the pending request and response. */
typealias GenerationProgressContractViewModel = ImageGenerationViewModel
