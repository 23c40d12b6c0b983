package net.solbeno.glaad.features.generation.contract

/** The generation contract's view model is the one that holds the pending request and response. */
typealias GenerationProgressContractViewModel = app.imagegen.ImageGenerationViewModel
