package wallet

import lazy.Lazy

/** Two lazily built alternatives; embedded.EmbeddedWalletManager picks one by the app's wallet mode. */
class LazyPair(val first: Lazy, val second: Lazy)
