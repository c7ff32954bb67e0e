package embedded.wallet

import auth.AuthRefreshService
import service.AuthService

/** The session refresh the embedded wallets' frame works with, over the auth API. */
class AuthServiceAdapter(service: AuthService) : AuthRefreshService(service)
