package login

/** The login state under the name the profile use cases import. */
typealias LoginState = auth.state.AuthState
