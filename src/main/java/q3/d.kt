package q3

/** The obfuscated name under which DepositApi imports the app's [network.ApiResult]. */
typealias d<S, E> = network.ApiResult<S, E>
