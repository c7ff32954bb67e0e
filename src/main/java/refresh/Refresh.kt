package refresh

import authstate.InternalAuthStateRepository
import http.HttpService
import logging.Logger
import provider.rpc.DefaultRpcProvider
import provider.rpc.RpcProvider
import rpc.WebViewWalletConnector
import security.Credentials

/** Connects the wallet frame (over the credentials' HttpService) to the session the repository holds. */
class AuthRefreshService(credentials: Credentials, logger: Logger, repository: InternalAuthStateRepository) :
    WebViewWalletConnector

/** The legacy wallet store: RPC over the embedded-wallet frame, with the signed-in user's fresh access token. */
class AuthRefreshCoordinator(refreshService: auth.AuthRefreshService, credentials: Credentials, logger: Logger) :
    RpcProvider by DefaultRpcProvider((credentials as HttpService).walletService { refreshService.accessToken() })
