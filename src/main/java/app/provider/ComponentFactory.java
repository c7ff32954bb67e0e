/*
 * Builds wallets, their rpc and request providers, and the matching handlers on demand. invoke
 * switches on the index fixed at construction and returns an EmbeddedWallet for a WalletAccount,
 * or a provider or handler for an EmbeddedWalletDetails. Each branch builds the next layer by
 * creating more ComponentFactory instances with other indices and the same container and scope, so
 * the indices form chains such as wallet 0 → rpc provider 11 → rpc handler 26. Every branch that
 * needs an EmbeddedWalletManager fetches it from the container's registry under one shared key.
 * Each Logger comes from the container's createWalletContext.
 */
package app.provider;

import function.Factory;

import lang.Preconditions;
import lang.Scope;

import embedded.wallet.EmbeddedWallet;

import auth.WalletAccount;

import wallet.EmbeddedWalletDetails;
import embedded.EmbeddedWalletManager;

import embedded.rpc.EmbeddedRpcHandler;
import embedded.rpc.EmbeddedRpcProvider;

import embedded.request.EmbeddedRequestHandler;
import embedded.request.EmbeddedRequestProvider;

import logging.Logger;

import holder.LazyFactory;

import wrapper.FactoryWrapper;

/**
 * A single Factory type whose behaviour is chosen by caseIndex. Callers must pair the index with
 * the argument type that branch casts to, or invoke fails with a ClassCastException.
 */
public final class ComponentFactory implements Factory {
    /**
     * Selects the branch of invoke: 0–4 build wallets from a WalletAccount, 5–16 build providers
     * and 17–28 build handlers from an EmbeddedWalletDetails, and any other value takes the wallet
     * path after the switch.
     */
    public final int caseIndex;
    /**
     * Passed unchanged to every nested factory; its registry supplies the manager and its
     * createWalletContext supplies the logger in each branch.
     */
    public final ServiceContainer container;
    /**
     * invoke never reads this directly; it is only forwarded to each nested factory, so every
     * object in a chain built from one factory is handed the same scope.
     */
    public final Scope scope;

    /**
     * Argument order differs from field order: container, scope, then the branch index.
     */
    public ComponentFactory(ServiceContainer serviceContainer, Scope scope, int i) {
        this.caseIndex = i;
        this.container = serviceContainer;
        this.scope = scope;
    }

    /**
     * Every case returns, so no case falls through, and only an index outside 0–28 reaches the
     * code after the switch. The cast always comes before the parameter check, so an argument of
     * the wrong type fails with a ClassCastException, while null passes the cast and reaches
     * checkParameter.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // Wallet branch: the rpc provider factory (index 11) is wrapped in a LazyFactory and
            // the request provider factory (index 12) in a FactoryWrapper, so neither provider is
            // built here; only the manager and logger are obtained now. Cases 1–4 and the fallback
            // repeat this shape with other index pairs.
            case 0: {
                WalletAccount walletAccount = (WalletAccount) obj;
                // A null account passes the cast above and reaches this check; a wrong type has
                // already failed at the cast.
                Preconditions.checkParameter(walletAccount, "arg0");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                // Trace: index 11 returns an EmbeddedRpcProvider whose handler factory has index
                // 26, which builds an EmbeddedRpcHandler; index 12 leads to an
                // EmbeddedRequestProvider and then to the request handler at 18.
                ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 11);
                LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
                ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 12);
                FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
                ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 22);
                // getOrCreate receives the same key in every branch of this class, so within one
                // container's registry all wallets and handlers name the same manager entry.
                // ComponentFactory2 with index 22 is the factory this branch offers for it, and
                // the result is cast to EmbeddedWalletManager.
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                // The logger is fetched from the container on each invocation rather than held in
                // a field, and it is passed on to the wallet.
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
            }
            // Same wallet shape with providers 15 and 16 and manager factory index 25; 15 leads to
            // rpc handler 22 and 16 to request handler 24.
            case 1: {
                WalletAccount walletAccount = (WalletAccount) obj;
                Preconditions.checkParameter(walletAccount, "arg0");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 15);
                LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
                ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 16);
                FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
                ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 25);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
            }
            // Same wallet shape with providers 5 and 6 and manager factory index 18; 5 leads to
            // rpc handler 28 and 6 to request handler 17.
            case 2: {
                WalletAccount walletAccount = (WalletAccount) obj;
                Preconditions.checkParameter(walletAccount, "arg0");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 5);
                LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
                ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 6);
                FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
                ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 18);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
            }
            // Same wallet shape with providers 13 and 14 and manager factory index 24; 13 leads to
            // rpc handler 19 and 14 to request handler 27.
            case 3: {
                WalletAccount walletAccount = (WalletAccount) obj;
                Preconditions.checkParameter(walletAccount, "arg0");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 13);
                LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
                ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 14);
                FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
                ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 24);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
            }
            // Same wallet shape with providers 7 and 8 and manager factory index 20; 7 leads to
            // rpc handler 20 and 8 to request handler 25.
            case 4: {
                WalletAccount walletAccount = (WalletAccount) obj;
                Preconditions.checkParameter(walletAccount, "arg0");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 7);
                LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
                ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 8);
                FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
                ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 20);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
            }
            // Provider branches 5–16 alternate by parity: odd indices build an EmbeddedRpcProvider
            // and even ones an EmbeddedRequestProvider. Each provider holds the details and a
            // handler factory rather than a built handler.
            case 5: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                // The checked name here is "arg0_", while wallet branches use "arg0" and handler
                // branches "arg0__"; the argument is the same details object handed down to the
                // handler.
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                // An rpc provider's handler index must name an EmbeddedRpcHandler branch (19, 20,
                // 22, 23, 26 or 28); 28 is one, so the provider and its handler agree on kind.
                // Pointing it at a request handler index would build the wrong handler type.
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 28);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider; its handler index must name an EmbeddedRequestHandler branch (17,
            // 18, 21, 24, 25 or 27), and here it is 17.
            case 6: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 17);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Rpc provider used by wallet branch 4; its handler branch 20 is an rpc handler.
            case 7: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 20);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider used by wallet branch 4; its handler branch 25 is a request
            // handler.
            case 8: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 25);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Indices 9 and 10 are the providers of the fallback wallet path after the switch; 9
            // hands rpc handler 23.
            case 9: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 23);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider of the fallback wallet path; handler 21 builds an
            // EmbeddedRequestHandler.
            case 10: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 21);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Indices 11 and 12 are the providers chosen by wallet branch 0; 11 hands rpc handler
            // 26.
            case 11: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 26);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider for wallet branch 0; handler 18 is a request handler.
            case 12: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 18);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Rpc provider for wallet branch 3, paired with rpc handler 19.
            case 13: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 19);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider for wallet branch 3, paired with request handler 27.
            case 14: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 27);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Rpc provider for wallet branch 1, paired with rpc handler 22.
            case 15: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 22);
                return new EmbeddedRpcProvider(embeddedWalletDetails, handlerFactory);
            }
            // Request provider for wallet branch 1, paired with request handler 24.
            case 16: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0_");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ComponentFactory handlerFactory = new ComponentFactory(serviceContainer, scope, 24);
                return new EmbeddedRequestProvider(embeddedWalletDetails, handlerFactory);
            }
            // Handler branches 17–28 differ only in the handler type and the factory offered to
            // getOrCreate. The handler receives the details, the manager and the logger. This
            // request handler is reached from provider 6 of wallet branch 2.
            case 17: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                // ServiceSwitchProvider with index 12 is the factory offered for the manager
                // entry; other handler branches offer other indices or an AuthSwitchProvider,
                // always under the same key.
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 12);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Request handler reached from provider 12 of wallet branch 0; the manager factory
            // offered is ServiceSwitchProvider 20.
            case 18: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 20);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            case 19: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                // This branch offers an AuthSwitchProvider instead of a ServiceSwitchProvider. The
                // key is unchanged, so the result is still cast to EmbeddedWalletManager, as it is
                // in branches 22 and 27.
                AuthSwitchProvider authSwitchProvider = new AuthSwitchProvider(serviceContainer, scope, 4);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", authSwitchProvider);
                Logger logger = serviceContainer.createWalletContext();
                // Rpc handler reached from provider 13, which wallet branch 3 wraps.
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Rpc handler reached from provider 7 of wallet branch 4; it offers
            // ServiceSwitchProvider 23 for the manager.
            case 20: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 23);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Request handler reached from provider 10 on the fallback wallet path; it offers
            // ServiceSwitchProvider 27.
            case 21: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 27);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Rpc handler reached from provider 15 of wallet branch 1.
            case 22: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                AuthSwitchProvider authSwitchProvider = new AuthSwitchProvider(serviceContainer, scope, 3);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", authSwitchProvider);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Rpc handler reached from provider 9 on the fallback wallet path; it offers
            // ServiceSwitchProvider 19.
            case 23: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 19);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Request handler reached from provider 16 of wallet branch 1; it offers
            // ServiceSwitchProvider 29.
            case 24: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 29);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Request handler reached from provider 8 of wallet branch 4; it offers
            // ServiceSwitchProvider 24.
            case 25: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 24);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Rpc handler reached from provider 11 of wallet branch 0; it offers
            // ServiceSwitchProvider 13.
            case 26: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 13);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Request handler reached from provider 14 of wallet branch 3.
            case 27: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                AuthSwitchProvider authSwitchProvider = new AuthSwitchProvider(serviceContainer, scope, 1);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", authSwitchProvider);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRequestHandler(embeddedWalletDetails, walletManager, logger);
            }
            // Rpc handler reached from provider 5 of wallet branch 2; it offers
            // ServiceSwitchProvider 18.
            case 28: {
                EmbeddedWalletDetails embeddedWalletDetails = (EmbeddedWalletDetails) obj;
                Preconditions.checkParameter(embeddedWalletDetails, "arg0__");
                ServiceContainer serviceContainer = this.container;
                Scope scope = this.scope;
                ServiceSwitchProvider managerFactory = new ServiceSwitchProvider(serviceContainer, scope, 18);
                EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
                Logger logger = serviceContainer.createWalletContext();
                return new EmbeddedRpcHandler(embeddedWalletDetails, walletManager, logger);
            }
        }
        // Fallback for every index outside 0–28, such as -1 or 29. It builds a wallet like cases
        // 0–4 with providers 9 and 10 and manager factory index 21, so an out-of-range index still
        // expects a WalletAccount rather than being rejected for its value.
        WalletAccount walletAccount = (WalletAccount) obj;
        Preconditions.checkParameter(walletAccount, "arg0");
        ServiceContainer serviceContainer = this.container;
        Scope scope = this.scope;
        ComponentFactory rpcProviderFactory = new ComponentFactory(serviceContainer, scope, 9);
        LazyFactory lazyFactory = new LazyFactory(rpcProviderFactory);
        ComponentFactory requestProviderFactory = new ComponentFactory(serviceContainer, scope, 10);
        FactoryWrapper factoryWrapper = new FactoryWrapper(requestProviderFactory);
        ComponentFactory2 managerFactory = new ComponentFactory2(serviceContainer, scope, 21);
        EmbeddedWalletManager walletManager = (EmbeddedWalletManager) serviceContainer.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", managerFactory);
        Logger logger = serviceContainer.createWalletContext();
        return new EmbeddedWallet(walletAccount, lazyFactory, factoryWrapper, walletManager, logger);
    }
}
