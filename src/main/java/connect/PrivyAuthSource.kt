package connect

import auth.PrivyAuth
import rpc.WalletAuthenticator
import security.Credentials

/** The name ComponentFactory2 uses for [WalletAuthenticator]. */
class PrivyAuthSource(credentials: Credentials, privyAuth: PrivyAuth) : WalletAuthenticator(credentials, privyAuth)
