package rpc

/** The embedded-wallet frame's connection; the wallet manager receives it. */
interface WebViewWalletConnector
