/*
 * Builds one of many wallet, authentication and RPC components on demand, with an integer kind
 * fixed at construction choosing the recipe. The constructor only stores its inputs, and all the
 * work happens in get(), which reads the shared ServiceContainer and Scope at call time. Several
 * recipes hand new instances of this class, ServiceSwitchProvider, CredentialsSupplier or
 * ComponentFactory, each carrying the same container and scope, into the objects they build. Kinds
 * 0 to 17 need scope.privyAuth to be set before get() runs, and kinds 26, 28 and 29 are the
 * targets that kinds 18 and 20 use for their lazy stores.
 */
package app.provider;

import runtime.Preconditions;
import lang.Scope;

import auth.PrivyAuth;

import security.Credentials;

import ids.RequestIdGenerator;

import factory.LazyFactory;

import rpc.WalletAuthenticator;

import app.wallet.WalletManager;
import wallet.LazyPair;

import function.Supplier;

import time.Clock;
import authstate.AuthService;
import embedded.EmbeddedWalletManager;
import transport.RpcTransport;
import provider.rpc.DefaultRpcProvider;

/**
 * One class serves every recipe, so callers tell instances apart only by kind, and every get()
 * call returns a newly built object because nothing is cached here.
 */
public final class ComponentFactory2 implements Supplier {

    /**
     * Kinds 0 to 28 have their own case, and any other value, including 29 or a negative number,
     * reaches the default branch instead of raising an error.
     */
    public final int kind;
    /**
     * Both fields are passed unchanged into every nested factory, so the whole graph built from
     * one instance reads the same container and scope.
     */
    public final ServiceContainer container;
    /**
     * Only privyAuth is read from this field directly, and it is read inside get() rather than
     * here, so an instance may be built before privyAuth has been set.
     */
    public final Scope scope;

    /**
     * No argument is checked here, so a null container or scope only fails later, when get()
     * dereferences it for the chosen kind.
     */
    public ComponentFactory2(ServiceContainer container, Scope scope, int kind) {
        this.kind = kind;
        this.container = container;
        this.scope = scope;
    }

    /**
     * Nested factories are also new on every call, so two results from the same instance never
     * share a lazy store or credentials supplier created here.
     */
    @Override
    public final Object get() {
        // Kinds 0-17 need the scope's privyAuth to be set before use.
        switch (this.kind) {
            // Cases 0 to 17 are identical. Each kind returns a separate WalletAuthenticator built from
            // the container's credentials and the scope's privyAuth.
            case 0: {
                // If the container is null, this dereference throws before the privyAuth check
                // runs. Example: kind 5 with a valid container but an unset privyAuth reaches
                // throwUninitialized("privyAuth") and returns nothing.
                Credentials credentials = this.container.credentials;
                // The field is read once into a local, so the null check and the cast below both
                // act on the same value.
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    // If throwUninitialized ever returns, throw null raises a
                    // NullPointerException, so this branch always ends abruptly and never falls
                    // through to the constructor call.
                    throw null;
                }
                // The field is typed Object, so a non-null value that is not a PrivyAuth raises a
                // ClassCastException here instead of reaching the WalletAuthenticator constructor.
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 1: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 2: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 3: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 4: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 5: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 6: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 7: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 8: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 9: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 10: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 11: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 12: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 13: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 14: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 15: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 16: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            case 17: {
                Credentials credentials = this.container.credentials;
                Object privyAuth = this.scope.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitialized("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(credentials, (PrivyAuth) privyAuth);
            }
            // Cases 18 and 20 to 25 wire EmbeddedWalletManager the same way and differ only in the
            // nested kinds. Here CredentialsSupplier kinds 11 to 16 are each used by
            // exactly one of these cases.
            case 18:
                // Cases from here on have no braces, so they share one switch scope, and each
                // needs a differently named local (container, container2 and so on) to compile.
                ServiceContainer container = this.container;
                // The wallet store is paired with kind 26 of this factory (a DefaultRpcProvider),
                // and the state store with kind 28 (a WalletManager). Those nested factories are
                // passed wrapped by LazyFactory.create and not invoked while this manager is
                // built.
                return new EmbeddedWalletManager(container.createWalletContext(), container.getInternalAuthStateRepository(), container.getWebViewWalletConnector(), new LazyPair(container.getLazyWalletStore(), LazyFactory.create(new ComponentFactory2(container, this.scope, 26))), LazyFactory.create(new CredentialsSupplier(this.scope, 11)), container.getAppConfigRepository(), new LazyPair(container.getLazyStateStore(), LazyFactory.create(new ComponentFactory2(container, this.scope, 28))));
            case 19:
                // Apart from the kind, these arguments are identical in all three AuthService
                // cases, including a new Clock(24) built on each call.
                ServiceContainer container2 = this.container;
                // Cases 19, 23 and 27 differ only in the ComponentFactory kind (2, 4, 1). That
                // factory is passed directly, without LazyFactory.create.
                return new AuthService(container2.createAuthService(), container2.getAuthStateRepository(), container2.createWalletContext(), new Clock(24), container2.getAuthRefreshService(), container2.tracker, new ComponentFactory(container2, this.scope, 2));
            // The wallet-store factory is this class with kind 29, which has no case, so it
            // resolves through the default branch to a DefaultRpcProvider. Unlike case 18, the
            // state store here comes from ServiceSwitchProvider kind 0 rather than from this
            // class, and credentials come from CredentialsSupplier kind 12.
            case 20:
                ServiceContainer container3 = this.container;
                return new EmbeddedWalletManager(container3.createWalletContext(), container3.getInternalAuthStateRepository(), container3.getWebViewWalletConnector(), new LazyPair(container3.getLazyWalletStore(), LazyFactory.create(new ComponentFactory2(container3, this.scope, 29))), LazyFactory.create(new CredentialsSupplier(this.scope, 12)), container3.getAppConfigRepository(), new LazyPair(container3.getLazyStateStore(), LazyFactory.create(new ServiceSwitchProvider(container3, this.scope, 0))));
            // The ServiceSwitchProvider-backed managers use a pair of kinds, one for the wallet
            // store and the next for the state store: 7 and 8 here, 4 and 5 in case 22, 2 and 3 in
            // case 24, and 9 and 10 in case 25.
            case 21:
                ServiceContainer container4 = this.container;
                return new EmbeddedWalletManager(container4.createWalletContext(), container4.getInternalAuthStateRepository(), container4.getWebViewWalletConnector(), new LazyPair(container4.getLazyWalletStore(), LazyFactory.create(new ServiceSwitchProvider(container4, this.scope, 7))), LazyFactory.create(new CredentialsSupplier(this.scope, 15)), container4.getAppConfigRepository(), new LazyPair(container4.getLazyStateStore(), LazyFactory.create(new ServiceSwitchProvider(container4, this.scope, 8))));
            // Kind 22 pairs ServiceSwitchProvider kinds 4 and 5 with CredentialsSupplier kind 14.
            case 22:
                ServiceContainer container5 = this.container;
                return new EmbeddedWalletManager(container5.createWalletContext(), container5.getInternalAuthStateRepository(), container5.getWebViewWalletConnector(), new LazyPair(container5.getLazyWalletStore(), LazyFactory.create(new ServiceSwitchProvider(container5, this.scope, 4))), LazyFactory.create(new CredentialsSupplier(this.scope, 14)), container5.getAppConfigRepository(), new LazyPair(container5.getLazyStateStore(), LazyFactory.create(new ServiceSwitchProvider(container5, this.scope, 5))));
            // Kind 23 is the AuthService recipe that nests ComponentFactory kind 4.
            case 23:
                ServiceContainer container6 = this.container;
                return new AuthService(container6.createAuthService(), container6.getAuthStateRepository(), container6.createWalletContext(), new Clock(24), container6.getAuthRefreshService(), container6.tracker, new ComponentFactory(container6, this.scope, 4));
            // Kind 24 pairs ServiceSwitchProvider kinds 2 and 3 with CredentialsSupplier kind 13.
            case 24:
                ServiceContainer container7 = this.container;
                return new EmbeddedWalletManager(container7.createWalletContext(), container7.getInternalAuthStateRepository(), container7.getWebViewWalletConnector(), new LazyPair(container7.getLazyWalletStore(), LazyFactory.create(new ServiceSwitchProvider(container7, this.scope, 2))), LazyFactory.create(new CredentialsSupplier(this.scope, 13)), container7.getAppConfigRepository(), new LazyPair(container7.getLazyStateStore(), LazyFactory.create(new ServiceSwitchProvider(container7, this.scope, 3))));
            // Kind 25 pairs ServiceSwitchProvider kinds 9 and 10 with CredentialsSupplier kind 16.
            case 25:
                ServiceContainer container8 = this.container;
                return new EmbeddedWalletManager(container8.createWalletContext(), container8.getInternalAuthStateRepository(), container8.getWebViewWalletConnector(), new LazyPair(container8.getLazyWalletStore(), LazyFactory.create(new ServiceSwitchProvider(container8, this.scope, 9))), LazyFactory.create(new CredentialsSupplier(this.scope, 16)), container8.getAppConfigRepository(), new LazyPair(container8.getLazyStateStore(), LazyFactory.create(new ServiceSwitchProvider(container8, this.scope, 10))));
            // Kind 26 is built lazily as the wallet store for case 18. Its transport takes the
            // network client, a ServiceSwitchProvider of kind 14, the container's appId and
            // httpConfig, and its own new RequestIdGenerator(1), so separately built providers
            // never share a generator instance.
            case 26:
                ServiceContainer container9 = this.container;
                return new DefaultRpcProvider(new RpcTransport(container9.getNetworkClient(), new ServiceSwitchProvider(container9, this.scope, 14), container9.appId, container9.httpConfig, new RequestIdGenerator(1)));
            // Kind 27 is the AuthService recipe that nests ComponentFactory kind 1.
            case 27:
                ServiceContainer container10 = this.container;
                return new AuthService(container10.createAuthService(), container10.getAuthStateRepository(), container10.createWalletContext(), new Clock(24), container10.getAuthRefreshService(), container10.tracker, new ComponentFactory(container10, this.scope, 1));
            // Kind 28 is built lazily as the state store for case 18. It uses the same transport
            // recipe as kind 26 but with ServiceSwitchProvider kind 15, then passes a fresh wallet
            // context and 0 to WalletManager.
            case 28:
                ServiceContainer container11 = this.container;
                return new WalletManager(new RpcTransport(container11.getNetworkClient(), new ServiceSwitchProvider(container11, this.scope, 15), container11.appId, container11.httpConfig, new RequestIdGenerator(1)), container11.createWalletContext(), 0);
            // Kind 29 from case 20 lands here, as does any unexpected kind. The result matches
            // case 26 except that the transport gets ServiceSwitchProvider kind 26 instead of 14,
            // so changing either branch does not change the other.
            default:
                ServiceContainer container12 = this.container;
                return new DefaultRpcProvider(new RpcTransport(container12.getNetworkClient(), new ServiceSwitchProvider(container12, this.scope, 26), container12.appId, container12.httpConfig, new RequestIdGenerator(1)));
        }
    }
}
