/*
 * Builds one of 29 numbered components, or a wallet manager for any other selector, on each get()
 * call. It takes shared parts from a ServiceContainer and the auth object from a Scope session.
 * The selectors form a graph: transport cases hand a ServiceSwitchProvider or AuthSwitchProvider
 * of another selector to their RpcTransport, wallet-manager cases give nested selectors to
 * LazyFactory, and the auth-service cases pass a ComponentFactory selector. Nested suppliers are
 * only constructed here, never called, so this get() reads the session's auth field only in
 * authenticator cases. No instance is cached between calls.
 */
package app.provider;

import runtime.Preconditions;
import lang.Scope;

import function.Supplier;

import auth.AuthRefreshService;
import auth.PrivyAuth;

import authstate.AuthService;
import authstate.InternalAuthStateRepository;

import ids.RequestIdGenerator;

import factory.LazyFactory;

import lazy.Lazy;

import authapi.AuthAppService;

import time.Clock;

import logging.WalletContext;

import transport.RpcTransport;

import provider.rpc.DefaultRpcProvider;

import wallet.LazyPair;
import app.wallet.WalletManager;

import embedded.EmbeddedWalletManager;

import rpc.WalletAuthenticator;
import rpc.WebViewWalletConnector;

public final class ServiceSwitchProvider implements Supplier {

    /**
     * Fixed at construction; 0 to 28 pick explicit cases, and every other int, negatives included,
     * gets the default wallet manager.
     */
    public final int selector;
    /**
     * Shared by all cases and forwarded to each nested supplier built from here.
     */
    public final ServiceContainer container;
    /**
     * Forwarded unchanged to every nested supplier and factory, so the whole graph built from one
     * call sees the same session.
     */
    public final Scope session;

    /**
     * No checks are made; every case dereferences the container, so a null one fails at the first
     * get().
     */
    public ServiceSwitchProvider(final ServiceContainer container, final Scope session, final int idSelector) {
        this.selector = idSelector;
        this.container = container;
        this.session = session;
    }

    // Builds the component picked by the selector.
    @Override
    public final Object get() {
        // Cases come in five shapes: WalletManager or DefaultRpcProvider over an RpcTransport,
        // AuthService, WalletAuthenticator and EmbeddedWalletManager. Cases of one shape differ
        // only in the nested selectors they pass on. Renumbering a case silently rewires every
        // place that names it.
        switch (this.selector) {
            case 0:
                // Selector 22 resolves to a WalletAuthenticator. Passing the supplier instead of a
                // built authenticator means privyAuth is not read while this case runs. Every
                // RpcTransport built in this class gets a supplier that lands on a
                // WalletAuthenticator case: 22, 21, 16, 28, 25, 17 or 11 here, or 0 or 2 in
                // AuthSwitchProvider.
                return new WalletManager(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 22),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)),
                        this.container.createWalletContext(),
                        0);
            case 1:
                final ServiceContainer n = this.container;
                // createAuthService builds its own NetworkClient and two WalletContexts, separate
                // from the walletContext created just after it.
                final AuthAppService authAppService = n.createAuthService();
                // Reads the same registry entry that the wallet-manager cases get through
                // getInternalAuthStateRepository.
                final InternalAuthStateRepository auth = n.getAuthStateRepository();
                final WalletContext walletContext = n.createWalletContext();
                final Clock clock = new Clock(24);
                AuthRefreshService refreshService = n.getAuthRefreshService();
                // Cases 1 and 6 build the same AuthService and differ only in this
                // ComponentFactory selector, 29 here and 3 in case 6; the factory is constructed,
                // not invoked.
                ComponentFactory serviceSwitchProvider = new ComponentFactory(this.container, this.session, 29);
                // The tracker is read straight from the container field, while every other
                // dependency comes from a container method.
                final AuthService authService1 = new AuthService(authAppService,
                        auth, walletContext, clock,
                        refreshService, this.container.tracker,
                        serviceSwitchProvider);
                return authService1;

            case 2:
                // Transport cases pair one to one with authenticator selectors. WalletManager: 0
                // uses 22, 3 uses 16, 5 uses AuthSwitchProvider 0, 8 uses 17, 10 uses 11.
                // DefaultRpcProvider: 2 uses 21, 4 uses 28, 7 uses 25, 9 uses AuthSwitchProvider
                // 2.
                return new DefaultRpcProvider(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 21),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)));
            case 3:
                // Same shape as case 0; only the authenticator selector differs, 16 here, and the
                // WalletContext and trailing 0 are the same as in every WalletManager case.
                return new WalletManager(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 16),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)),
                        this.container.createWalletContext(),
                        0);
            case 4:
                // DefaultRpcProvider over a transport whose supplier lands on authenticator case
                // 28.
                return new DefaultRpcProvider(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 28),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)));
            case 5:
                // The only WalletManager whose transport supplier comes from AuthSwitchProvider;
                // selector 0 there is also an authenticator branch, so the object built matches
                // the other WalletManager cases.
                return new WalletManager(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new AuthSwitchProvider(this.container, this.session, 0),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)),
                        this.container.createWalletContext(),
                        0);
            case 6:
                final ServiceContainer eeeee = this.container;
                // Same construction as case 1, with ComponentFactory selector 3 instead of 29.
                final AuthAppService authAppService3 = eeeee.createAuthService();
                final InternalAuthStateRepository auth3 = eeeee.getAuthStateRepository();
                final WalletContext walletContext3 = eeeee.createWalletContext();
                final Clock clock3 = new Clock(24);
                AuthRefreshService refreshService3 = eeeee.getAuthRefreshService();
                ComponentFactory serviceSwitchProvider3 = new ComponentFactory(this.container, this.session, 3);
                final AuthService authService = new AuthService(authAppService3,
                        auth3, walletContext3, clock3,
                        refreshService3, this.container.tracker,
                        serviceSwitchProvider3);
                return authService;
            case 7:
                // DefaultRpcProvider routed to authenticator case 25.
                return new DefaultRpcProvider(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 25),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)));
            case 8:
                // WalletManager routed to authenticator case 17.
                return new WalletManager(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 17),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)),
                        this.container.createWalletContext(),
                        0);
            case 9:
                // The DefaultRpcProvider counterpart of case 5, routed through AuthSwitchProvider
                // selector 2, which is also an authenticator branch there.
                return new DefaultRpcProvider(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new AuthSwitchProvider(this.container, this.session, 2),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)));
            case 10:
                // WalletManager routed to authenticator case 11, so selectors 10 and 11 together
                // give a transport and its authenticator.
                return new WalletManager(
                        new RpcTransport(
                                this.container.getNetworkClient(),
                                new ServiceSwitchProvider(this.container, this.session, 11),
                                this.container.appId,
                                this.container.httpConfig,
                                new RequestIdGenerator(1)),
                        this.container.createWalletContext(),
                        0);
            // Authenticator cases 11, 14 to 17, 21, 22, 25, 26 and 28 have identical bodies; the
            // selector changes only which caller reaches the branch, never the object built.
            case 11: {
                final Object privyAuth = this.session.privyAuth;
                // Checked on every call; if the session's auth field is still unset,
                // throwUninitializedProperty reports it by name and no authenticator is built.
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                // Each call makes a new authenticator, so transports built by separate get() calls
                // never share one.
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 12:
                // Wallet-manager cases 12, 13, 18, 19, 20, 23, 24, 27 and the default share these
                // steps and differ only in nested selectors. All but 27 take two consecutive
                // ServiceSupplier numbers, wallet-store partner first, and one CredentialsSupplier
                // number, such as 2, 3 and 0 here. No number repeats across these cases or
                // AuthSwitchProvider's.
                final ServiceContainer container = this.container;
                final WalletContext walletContext2 = container.createWalletContext();
                // Registry-backed, so each wallet manager from one container works against the
                // same auth-state entry as the AuthService cases.
                final InternalAuthStateRepository auth2 = container.getInternalAuthStateRepository();
                final WebViewWalletConnector connector = container.getWebViewWalletConnector();
                // A new Lazy on each call, unlike the registry-backed connector above, so each
                // manager gets its own wrapper.
                final Lazy lazyWalletStore = container.getLazyWalletStore();
                final Lazy lazy = LazyFactory.create(new ServiceSupplier(container, this.session, 2));
                final LazyPair creds = new LazyPair(lazyWalletStore, lazy);
                // CredentialsSupplier receives only the session, not the container.
                final Lazy lazy2 = LazyFactory.create(new CredentialsSupplier(this.session, 0));
                final LazyPair watcher = new LazyPair(container.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(container, this.session, 3)));
                // Both pairs are LazyPair, so swapping them would still compile; the wallet-store
                // pair comes before the credentials Lazy and the state-store pair goes last, after
                // the app-config repository.
                final EmbeddedWalletManager embeddedWalletManager = new EmbeddedWalletManager(
                        walletContext2, auth2,
                        connector, creds, lazy2,
                        container.getAppConfigRepository(), watcher);
                return embeddedWalletManager;
            case 13:
                final ServiceContainer testClass = this.container;
                final WalletContext walletContext4 = testClass.createWalletContext();
                final InternalAuthStateRepository authState1 = testClass.getInternalAuthStateRepository();
                final WebViewWalletConnector lazyWebViewWalletConnector = testClass.getWebViewWalletConnector();
                final Lazy lazyWallet = testClass.getLazyWalletStore();
                // Selectors 12 and 13 go to ServiceSupplier, not back into this switch, even
                // though this switch also has cases 12 and 13.
                final Lazy testImpl = LazyFactory.create(new ServiceSupplier(testClass, this.session, 12));
                final LazyPair testInst = new LazyPair(lazyWallet, testImpl);
                // Credentials selector 5 belongs to this case alone.
                final Lazy lazy1 = LazyFactory.create(new CredentialsSupplier(this.session, 5));
                final LazyPair pair1 = new LazyPair(testClass.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(testClass, this.session, 13)));
                final EmbeddedWalletManager authStateProp = new EmbeddedWalletManager(
                        walletContext4, authState1,
                        lazyWebViewWalletConnector, testInst, lazy1,
                        testClass.getAppConfigRepository(), pair1);
                return authStateProp;
            case 14: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 15: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 16: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 17: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 18:
                final ServiceContainer container2 = this.container;
                final WalletContext walletContext6 = container2.createWalletContext();
                final InternalAuthStateRepository auth4 = container2.getInternalAuthStateRepository();
                final WebViewWalletConnector webViewWalletConnector2 = container2.getWebViewWalletConnector();
                final Lazy lazyWalletStorage2 = container2.getLazyWalletStore();
                // ServiceSupplier 6 for the wallet-store partner, 7 for the state-store partner,
                // with CredentialsSupplier 2.
                final Lazy lazyInferredValue2 = LazyFactory.create(new ServiceSupplier(container2, this.session, 6));
                final LazyPair walletAndSigner = new LazyPair(lazyWalletStorage2, lazyInferredValue2);
                final Lazy unnamed2 = LazyFactory.create(new CredentialsSupplier(this.session, 2));
                final LazyPair lifecycleManager = new LazyPair(container2.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(container2, this.session, 7)));
                final EmbeddedWalletManager embeddedWalletManager2 = new EmbeddedWalletManager(
                        walletContext6, auth4,
                        webViewWalletConnector2, walletAndSigner, unnamed2,
                        container2.getAppConfigRepository(), lifecycleManager);
                return embeddedWalletManager2;
            case 19:
                final ServiceContainer myWallet = this.container;
                final WalletContext walletContext5 = myWallet.createWalletContext();
                final InternalAuthStateRepository authState = myWallet.getInternalAuthStateRepository();
                final WebViewWalletConnector webViewWalletConnector = myWallet.getWebViewWalletConnector();
                final Lazy lazyWalletStorage = myWallet.getLazyWalletStore();
                // ServiceSupplier 8 and 9 with CredentialsSupplier 3.
                final Lazy lazyInferredValue = LazyFactory.create(new ServiceSupplier(myWallet, this.session, 8));
                final LazyPair walletAndSigner2 = new LazyPair(lazyWalletStorage, lazyInferredValue);
                final Lazy unnamed = LazyFactory.create(new CredentialsSupplier(this.session, 3));
                final LazyPair lifecycleManager2 = new LazyPair(myWallet.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(myWallet, this.session, 9)));
                final EmbeddedWalletManager embeddedWalletManager3 = new EmbeddedWalletManager(
                        walletContext5, authState,
                        webViewWalletConnector, walletAndSigner2, unnamed,
                        myWallet.getAppConfigRepository(), lifecycleManager2);
                return embeddedWalletManager3;
            case 20:
                final ServiceContainer serviceContainer = this.container;
                final WalletContext walletContext8 = serviceContainer.createWalletContext();
                final InternalAuthStateRepository authState3 = serviceContainer.getInternalAuthStateRepository();
                final WebViewWalletConnector webViewWalletConnector3 = serviceContainer.getWebViewWalletConnector();
                final Lazy lazyStorage3 = serviceContainer.getLazyWalletStore();
                // ServiceSupplier 10 and 11 with CredentialsSupplier 4.
                final Lazy lazyProvider3 = LazyFactory.create(new ServiceSupplier(serviceContainer, this.session, 10));
                final LazyPair pair3 = new LazyPair(lazyStorage3, lazyProvider3);
                final Lazy lazyCredentials3 = LazyFactory.create(new CredentialsSupplier(this.session, 4));
                final LazyPair lazyPair3 = new LazyPair(serviceContainer.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(serviceContainer, this.session, 11)));
                final EmbeddedWalletManager embeddedWalletManager4 = new EmbeddedWalletManager(
                        walletContext8, authState3,
                        webViewWalletConnector3, pair3, lazyCredentials3, serviceContainer.getAppConfigRepository(), lazyPair3);
                return embeddedWalletManager4;
            case 21: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 22: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 23:
                final ServiceContainer ghost = this.container;
                final WalletContext walletContext1 = ghost.createWalletContext();
                final InternalAuthStateRepository authState2 = ghost.getInternalAuthStateRepository();
                final WebViewWalletConnector connector2 = ghost.getWebViewWalletConnector();
                final Lazy lazyDb = ghost.getLazyWalletStore();
                // ServiceSupplier 14 and 15 with CredentialsSupplier 6; the local names differ,
                // but each value's role follows its constructor position, as in case 12.
                final Lazy defaultHook = LazyFactory.create(new ServiceSupplier(ghost, this.session, 14));
                final LazyPair fallback = new LazyPair(lazyDb, defaultHook);
                final Lazy provider = LazyFactory.create(new CredentialsSupplier(this.session, 6));
                final LazyPair pair = new LazyPair(ghost.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(ghost, this.session, 15)));
                final EmbeddedWalletManager embeddedWalletManager1 = new EmbeddedWalletManager(
                        walletContext1, authState2,
                        connector2, fallback, provider,
                        ghost.getAppConfigRepository(), pair);
                return embeddedWalletManager1;
            case 24:
                final ServiceContainer b = this.container;
                final WalletContext walletContext7 = b.createWalletContext();
                final InternalAuthStateRepository auth6 = b.getInternalAuthStateRepository();
                final WebViewWalletConnector webViewWalletConnector5 = b.getWebViewWalletConnector();
                final Lazy lazyWalletStorage5 = b.getLazyWalletStore();
                // ServiceSupplier 4 and 5 with CredentialsSupplier 1.
                final Lazy lazyInferredValue5 = LazyFactory.create(new ServiceSupplier(b, this.session, 4));
                final LazyPair walletAndSigner5 = new LazyPair(lazyWalletStorage5, lazyInferredValue5);
                final Lazy unnamed5 = LazyFactory.create(new CredentialsSupplier(this.session, 1));
                final LazyPair lifecycleManager5 = new LazyPair(b.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(b, this.session, 5)));
                final EmbeddedWalletManager embeddedWalletManager5 = new EmbeddedWalletManager(
                        walletContext7, auth6,
                        webViewWalletConnector5, walletAndSigner5, unnamed5,
                        b.getAppConfigRepository(), lifecycleManager5);
                return embeddedWalletManager5;
            case 25: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 26: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 27:
                final ServiceContainer idProvider = this.container;
                final WalletContext walletContext9 = idProvider.createWalletContext();
                final InternalAuthStateRepository auth1 = idProvider.getInternalAuthStateRepository();
                final WebViewWalletConnector connector1 = idProvider.getWebViewWalletConnector();
                final Lazy storageProvider = idProvider.getLazyWalletStore();
                // The only wallet-manager case whose wallet-store partner is an
                // AuthSwitchProvider. Selector 5 has no case there, so it falls to that class's
                // default and the Lazy resolves to a DefaultRpcProvider. The state-store partner is
                // ServiceSupplier 1, and credentials use CredentialsSupplier 17.
                final Lazy receiverTypeName = LazyFactory.create(new AuthSwitchProvider(idProvider, this.session, 5));
                final LazyPair data = new LazyPair(storageProvider, receiverTypeName);
                // Selector 17 is the only CredentialsSupplier number above 10 in either switch
                // provider.
                final Lazy lazy3 = LazyFactory.create(new CredentialsSupplier(this.session, 17));
                final LazyPair pair2 = new LazyPair(idProvider.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(idProvider, this.session, 1)));
                final EmbeddedWalletManager embeddedWalletManager7 = new EmbeddedWalletManager(
                        walletContext9, auth1,
                        connector1, data, lazy3,
                        idProvider.getAppConfigRepository(), pair2);
                return embeddedWalletManager7;
            case 28: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            default:
                // Reached by any selector outside 0 to 28, so an out-of-range or negative selector
                // yields this wallet manager, with ServiceSupplier 18 and 19 and
                // CredentialsSupplier 8, instead of raising an error.
                final ServiceContainer embeddedId = this.container;
                final WalletContext walletCtx = embeddedId.createWalletContext();
                final InternalAuthStateRepository authStateRepo = embeddedId.getInternalAuthStateRepository();
                final WebViewWalletConnector webViewConnector = embeddedId.getWebViewWalletConnector();
                final Lazy lazyDatabase = embeddedId.getLazyWalletStore();
                final Lazy lazyPair = LazyFactory.create(new ServiceSupplier(embeddedId, this.session, 18));
                final LazyPair lazyPair2 = new LazyPair(lazyDatabase, lazyPair);
                final Lazy credentialsProvider = LazyFactory.create(new CredentialsSupplier(this.session, 8));
                final LazyPair lifecycleManagerPair = new LazyPair(embeddedId.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(embeddedId, this.session, 19)));
                // Built in the same argument order as the numbered wallet-manager cases; nothing
                // here depends on the selector's value.
                final EmbeddedWalletManager embeddedWalletManager6 = new EmbeddedWalletManager(
                        walletCtx, authStateRepo,
                        webViewConnector, lazyPair2, credentialsProvider,
                        embeddedId.getAppConfigRepository(), lifecycleManagerPair);
                return embeddedWalletManager6;
        }
    }
}
