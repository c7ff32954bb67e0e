/*
 * Translates wallet RPC requests into typed wallet-service payloads and maps the service's typed
 * responses back into results. Each branch validates its parameters first, resolves the wallet ID
 * and calls performRequest once, then folds the outcome. Service failures pass through unchanged,
 * and a success of the expected response subtype becomes the signature, hash or signed
 * transaction. Any other success subtype becomes an error. Ethereum requests are dispatched on the
 * method string, Solana requests on the request's runtime type, and the only field is a JSON
 * parser shared by the branches that decode parameter strings.
 */
package provider.rpc

import embedded.rpc.RpcRequest
import embedded.rpc.RpcResponse
import kotlinx.serialization.json.Json
import wallet.EmbeddedWalletDetails

/**
 * Default implementation of [RpcProvider] that routes both Ethereum (EVM) and
 * Solana RPC requests of an embedded wallet to [WalletService] for signing.
 */
class DefaultRpcProvider(
    private val walletService: WalletService,
) : RpcProvider {

    /**
     * Ignoring unknown keys lets transaction and typed-data JSON carry fields the serializers
     * don't declare instead of failing to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // ── Solana ────────────────────────────────────────────────────────────────

    override suspend fun performSolanaRpc(
        embeddedWalletDetails: EmbeddedWalletDetails,
        requestId: String,
        solRequest: SolanaRpcRequest,
    ): Result<SolanaSignResult> = when (solRequest) {
        is SolanaSignParams -> {
            // The blank check runs before the wallet ID lookup, so an empty or whitespace-only
            // message is rejected even when walletId is also missing.
            if (solRequest.message.isBlank()) {
                errorResult("Solana signMessage requires a non-blank message")
            } else {
                // The walletId elvis returns from performSolanaRpc while the arguments are
                // evaluated, so performRequest is never called when the wallet has no ID.
                walletService.performRequest(
                    payload = SignMessageRequest(
                        MessageEncoding(solRequest.message),
                    ),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is SignMessageSuccess ->
                                Result.success(SolanaSignResult(response.data.signature))
                            else -> errorResult("Unexpected response type for signMessage")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }
        }

        else -> {
            // Any SolanaRpcRequest subtype other than SolanaSignParams ends here, with its simple
            // class name in the error text.
            Result.failure(
                RpcError(
                    "Unsupported SolanaRpcRequest type for performSolanaRpc. Expected SignMessageParams, got ${solRequest::class.simpleName}",
                    5,
                ),
            )
        }
    }

    // ── Ethereum ──────────────────────────────────────────────────────────────

    override suspend fun performEthereumRpc(
        embeddedWalletDetails: EmbeddedWalletDetails,
        requestId: String,
        rpcRequest: RpcRequest,
    ): Result<RpcResponse> {
        val method = rpcRequest.method
        val params = rpcRequest.params

        // Each branch returns early on bad parameters before contacting the wallet service, and
        // unmatched method strings fall to the final else.
        return when (method) {
            "personal_sign" -> {
                // Only the first parameter is read. A value that passes isHexEncoded, such as
                // "0xabcd", is sent as "abcd" in HEX format, while "hello" is sent unchanged as
                // UTF8. A bare "0x" counts as hex and becomes an empty HEX message.
                val data = params.firstOrNull()
                    ?: return errorResult("personal_sign requires a message parameter")
                // As in every branch, the walletId elvis returns before performRequest runs when
                // the wallet has no ID.
                walletService.performRequest(
                    payload = PersonalSignPayload(
                        RawMessage(
                            message = if (isHexEncoded(data)) data.removePrefix("0x") else data,
                            format = if (isHexEncoded(data)) MessageFormat.HEX else MessageFormat.UTF8,
                        ),
                    ),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is PersonalSignSuccess -> Result.success(RpcResponse(method = rpcRequest.method, data = response.data.signature))
                            else -> errorResult("Unexpected response type for personal_sign")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            "eth_sendTransaction" -> {
                // The first parameter must be the transaction as a JSON string; malformed JSON
                // makes decodeFromString throw, and that exception leaves the method rather than
                // becoming a failed Result.
                val txParam = params.firstOrNull()
                    ?: return errorResult("eth_sendTransaction requires the transaction JSON string as its first parameter")
                val txRequest = json.decodeFromString(
                    EthTransaction.serializer(),
                    txParam,
                )
                // A transaction chain ID is read as hexadecimal with a "0x" prefix and as decimal
                // otherwise, so "0x89" and "137" both give "eip155:137".
                val transaction = txRequest.toEthereumTransaction()
                // The transaction's own chain ID wins; otherwise the wallet's numeric chain ID is used.
                val chainId = txRequest.chainId?.let { if (it.startsWith("0x")) it.drop(2).toIntOrNull(16) else it.toIntOrNull() }
                    ?: embeddedWalletDetails.chainId?.toIntOrNull()
                    ?: return errorResult("Chain ID is required for eth_sendTransaction")
                // With no chainId in the transaction and a wallet chainId of "1", the chain
                // reference is "eip155:1". A transaction chainId that fails to parse, such as
                // "0xzz" or a value beyond Int range, also falls back to the wallet's. The success
                // value is the transaction hash.
                walletService.performRequest(
                    payload = SendTransactionRequest(
                        transaction = TransactionPayload(transaction),
                        chain = ChainReference("eip155:${chainId}"),
                    ),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required for eth_sendTransaction"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is SendTransactionSuccess ->
                                Result.success(RpcResponse(method = rpcRequest.method, data = response.data.hash))
                            else -> errorResult("Unexpected response type for eth_sendTransaction")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            "eth_signTransaction" -> {
                // Decoding mirrors eth_sendTransaction, but no chain ID is resolved: only the
                // converted transaction goes into the signing payload, and the result is the
                // signed transaction.
                val txParam = params.firstOrNull()
                    ?: return errorResult("eth_signTransaction requires the transaction JSON string as its first parameter")
                val transactionSigning = json.decodeFromString(
                    EthTransaction.serializer(),
                    txParam,
                ).toEthereumTransaction()
                walletService.performRequest(
                    payload = SignTransactionRequest(
                        transaction = SignTransactionPayload(transactionSigning),
                    ),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required for eth_signTransaction"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is SignTransactionSuccess -> Result.success(RpcResponse(method = rpcRequest.method, data = response.data.signedTransaction))
                            else -> errorResult("Unexpected response type for eth_signTransaction")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            "eth_sign" -> {
                // Exactly two parameters, address then message, are required, the same shape as
                // eth_signTypedData_v4.
                if (params.size != 2) return errorResult("eth_sign requires 2 parameters: [address, message]")
                val hash = params[1]
                if (!isHexEncoded(hash)) {
                    return Result.failure(RpcError("eth_sign requires a hex-encoded message parameter, got: $hash", 5))
                }
                // 66 characters is the "0x" prefix plus 64 hex digits, that is 32 bytes. Since
                // isHexEncoded has already passed, only a 32-byte hash gets through, and it is
                // sent with its prefix intact, unlike personal_sign.
                if (hash.length != 66) {
                    return Result.failure(
                        RpcError(
                            "eth_sign message parameter must be a 32-byte hex string (66 chars with 0x prefix), got length ${hash.length}",
                            5,
                        ),
                    )
                }
                walletService.performRequest(
                    payload = SignHashRequest(HexMessage(message = hash)),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required for eth_sign"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is SignHashSuccess -> Result.success(RpcResponse(method = rpcRequest.method, data = response.data.signature))
                            else -> errorResult("Unexpected response type for eth_sign")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            "secp256k1_sign" -> {
                // Unlike eth_sign, the hash is the first parameter and its length is not checked,
                // so any "0x"-prefixed hex string, including a bare "0x", reaches SignHashRequest.
                val hash = params.firstOrNull()
                    ?: return errorResult("secp256k1_sign requires a hash parameter")
                if (!isHexEncoded(hash)) {
                    return Result.failure(RpcError("secp256k1_sign requires a hex-encoded hash parameter, got: $hash", 5))
                }
                walletService.performRequest(
                    payload = SignHashRequest(HexMessage(message = hash)),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is SignHashSuccess -> Result.success(RpcResponse(method = rpcRequest.method, data = response.data.signature))
                            else -> errorResult("Unexpected response type for secp256k1_sign")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            "eth_signTypedData_v4" -> {
                if (params.size != 2) {
                    return errorResult("eth_signTypedData_v4 requires only address and typedData JSON string parameters")
                }
                val typedDataJson = params[1]
                // Parse errors are caught here and returned as an RpcError carrying the exception
                // message, unlike the transaction branches, where decode exceptions propagate.
                val typedData = try {
                    json.decodeFromString(TypedData.serializer(), typedDataJson)
                } catch (e: Exception) {
                    return Result.failure(
                        RpcError("Failed to parse typedData JSON for eth_signTypedData_v4: ${e.message}", 5),
                    )
                }
                walletService.performRequest(
                    payload = SignTypedDataRequest(TypedDataPayload(typedData)),
                    walletId = embeddedWalletDetails.walletId
                        ?: return errorResult("Wallet ID is required for eth_signTypedData_v4"),
                    requestId = requestId,
                ).fold(
                    onSuccess = { response ->
                        when (response) {
                            is TypedDataSuccess -> Result.success(RpcResponse(method = rpcRequest.method, data = response.data.signature))
                            else -> errorResult("Unexpected response type for eth_signTypedData_v4")
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
            }

            else -> Result.failure(RpcError("Unsupported Ethereum RPC method: ${rpcRequest.method}", 5))
        }
    }

    companion object {
        /** True when [value] is "0x" followed only by hexadecimal digits. */
        private fun isHexEncoded(value: String): Boolean {
            if (!value.startsWith("0x")) return false
            // Digits after the prefix may be upper or lower case, but the prefix itself must be
            // lowercase "0x". Because all is true on an empty sequence, "0x" alone returns true.
            return value.substring(2).all { char ->
                char.isDigit() || char in 'a'..'f' || char in 'A'..'F'
            }
        }
    }
}
