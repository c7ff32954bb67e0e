/*
 * Creates Ethereum and Solana wallets through one of two backends and returns each new address as
 * a Result<String>. Each call casts delegate to WalletApi or WalletRpc according to kind, so a
 * delegate of the other type throws ClassCastException at the first call. On the API path,
 * createWallet already yields a Result, and map pulls out the address while failures pass through
 * untouched. On the RPC path, the result is matched by type: an RpcError becomes a failed Result
 * wrapping ErrorResult, and an RpcSuccess value is cast to the response class for that call.
 */
package app.wallet

import api.WalletApi
import chain.Chain
import chain.WalletSpec
import dto.WalletRequest
import errors.ErrorResult
import logging.Logger
import app.rpc.wallet.CreateAdditionalWalletResponse
import app.rpc.wallet.CreateEthereumWalletResponse
import app.rpc.wallet.CreateSolanaWalletResponse
import responses.RpcError
import responses.RpcResult
import responses.RpcSuccess
import rpc.WalletRpc
import util.error

// kind 0 talks to the wallet API; any other value uses the RPC backend.
class WalletManager(
    private val delegate: Any,
    private val logger: Logger,
    private val kind: Int,
) {
    /**
     * The identifier is only forwarded on the RPC path; the API path builds its request from the
     * chain and session id alone.
     */
    suspend fun createEthereumWallet(sessionId: String, identifier: String): Result<String> =
        when (kind) {
            0 -> {
                // The request carries only the chain, while the session id goes to createWallet as
                // a separate argument.
                val request = WalletRequest(Chain.Ethereum)
                (delegate as WalletApi).createWallet(request, sessionId)
                    .map { response ->
                        logger.log("Wallet API: Successfully created Ethereum wallet with address: ${response.address}.")
                        response.address
                    }
            }
            else ->
                when (val result: RpcResult = (delegate as WalletRpc).createEthereumWallet(sessionId, identifier)) {
                    is RpcError -> {
                        logger.error("Error creating Ethereum wallet: ${result.message}")
                        // RPC errors turn into a failure carrying the backend message and code 5,
                        // the same code used by all four methods.
                        Result.failure(ErrorResult(result.message, 5))
                    }
                    is RpcSuccess -> {
                        // If the success value is not a CreateEthereumWalletResponse, the cast
                        // throws instead of returning a failed Result.
                        val address = (result.value as CreateEthereumWalletResponse).data.address
                        logger.log("Newly created Ethereum wallet address: $address")
                        Result.success(address)
                    }
                }
        }

    /**
     * Follows createEthereumWallet step for step, with the Solana chain and
     * CreateSolanaWalletResponse in place of the Ethereum ones.
     */
    suspend fun createSolanaWallet(sessionId: String, identifier: String): Result<String> =
        when (kind) {
            0 -> {
                val request = WalletRequest(Chain.Solana)
                (delegate as WalletApi).createWallet(request, sessionId).map {
                    logger.log("Wallet API: Successfully created Solana wallet with address: ${it.address}.")
                    it.address
                }
            }
            else ->
                when (val result: RpcResult = (delegate as WalletRpc).createSolanaWallet(sessionId, identifier)) {
                    is RpcError -> {
                        logger.error("Error creating Solana wallet: ${result.message}")
                        Result.failure(ErrorResult(result.message, 5))
                    }
                    is RpcSuccess -> {
                        // A success value of any other type throws here rather than producing a
                        // failure.
                        val address = (result.value as CreateSolanaWalletResponse).data.address
                        logger.log("Newly created Solana wallet address: $address")
                        Result.success(address)
                    }
                }
        }

    suspend fun createEthereumAccount(sessionId: String, accountIndex: Int, wallet: WalletSpec): Result<String> =
        when (kind) {
            0 -> {
                // On the API path, accountIndex and wallet are ignored, so this sends the same
                // request as createEthereumWallet and gets back whatever address that call
                // returns.
                val request = WalletRequest(Chain.Ethereum)
                (delegate as WalletApi).createWallet(request, sessionId).map { response ->
                    logger.log("Wallet API: Successfully created Ethereum wallet with address: ${response.address}.")
                    response.address
                }
            }
            else -> {
                // The chain goes as the name "ethereum", along with the derivation path, owner and
                // account index from the caller.
                val result: RpcResult =
                    (delegate as WalletRpc).createAdditionalWallet(sessionId, "ethereum", wallet.derivationPath, wallet.ownerId, accountIndex)
                when (result) {
                    is RpcError -> {
                        logger.error("Error creating additional ethereum wallet: ${result.message}")
                        // Failures from additional-wallet creation use the same code 5 as the
                        // first-wallet calls, so callers cannot tell the two apart by code.
                        Result.failure(ErrorResult(result.message, 5))
                    }
                    is RpcSuccess -> {
                        // Additional wallets on both chains come back as
                        // CreateAdditionalWalletResponse, unlike the chain-specific responses for
                        // first wallets.
                        val address: String = (result.value as CreateAdditionalWalletResponse).data.address
                        logger.log("Newly created ethereum wallet address: $address")
                        Result.success(address)
                    }
                }
            }
        }

    suspend fun createSolanaAccount(sessionId: String, accountIndex: Int, wallet: WalletSpec): Result<String> =
        when (kind) {
            0 -> {
                // As in createEthereumAccount, the account index and wallet spec play no part on
                // the API path.
                val request = WalletRequest(Chain.Solana)
                (delegate as WalletApi).createWallet(request, sessionId).map {
                    logger.log("Wallet API: Successfully created Solana wallet with address: ${it.address}.")
                    it.address
                }
            }
            else -> {
                // Mirrors the ethereum branch above, passing "solana" as the chain name together
                // with the caller's derivation path, owner id and account index.
                val result: RpcResult =
                    (delegate as WalletRpc).createAdditionalWallet(sessionId, "solana", wallet.derivationPath, wallet.ownerId, accountIndex)
                when (result) {
                    is RpcError -> {
                        logger.error("Error creating additional solana wallet: ${result.message}")
                        Result.failure(ErrorResult(result.message, 5))
                    }
                    is RpcSuccess -> {
                        // A success payload of another type throws a ClassCastException instead of
                        // becoming a failed Result.
                        val address: String = (result.value as CreateAdditionalWalletResponse).data.address
                        logger.log("Successfully created additional solana wallet: $address")
                        Result.success(address)
                    }
                }
            }
        }
}
