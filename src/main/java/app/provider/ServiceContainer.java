/*
 * Holds app-wide settings and a ProviderRegistry, and hands out components in two ways. Some
 * getters ask the registry by string key, each key paired with a DependencyFactory selector. Other
 * methods build a new object on every call (network client, wallet context, auth service) or wrap
 * a factory in a Lazy without touching the registry. The switch providers call these methods every
 * time they build a component, so anything shared between components goes through the registry.
 */
package app.provider;

import appconfig.AppConfigRepository;

import auth.AuthRefreshService;

import authstate.InternalAuthStateRepository;

import ids.RequestIdGenerator;

import monitor.Monitor;

import logging.LogLevel;
import logging.WalletContext;

import network.HttpClientProvider;
import network.HttpConfig;
import network.NetworkClient;
import network.StorageConfig;

import android.content.Context;

import security.Credentials;

import registry.ProviderRegistry;

import rpc.WebViewWalletConnector;

import lazy.Lazy;

import factory.LazyFactory;

import clientinfo.ClientInfo;

import analytics.AnalyticsIdRepository;

import authapi.AuthAppService;

import runtime.Preconditions;

import tracking.Tracker;

public final class ServiceContainer {

    public final Context appContext;
    public final String appId;
    public final String clientId;
    public final LogLevel logLevel;
    public final String appPackage;
    public final Credentials credentials;
    public final HttpConfig httpConfig;
    public final StorageConfig storageConfig;
    public final Tracker tracker;

    public final ProviderRegistry registry;

    public ServiceContainer(
            final Context appContext,
            final String appId,
            final String clientId,
            final LogLevel privyLogLevel,
            final String appPackage,
            final Credentials credentials,
            final HttpConfig httpConfig,
            final StorageConfig storageConfig,
            final Tracker tracker,
            final Monitor updater,
            final ClientInfo clientInfo) {
        // Only the log level is null-checked; the other arguments are stored as given, nulls
        // included.
        Preconditions.checkNotNull(privyLogLevel, "privyLogLevel");
        this.appContext = appContext;
        this.appId = appId;
        this.clientId = clientId;
        this.logLevel = privyLogLevel;
        this.appPackage = appPackage;
        this.credentials = credentials;
        this.httpConfig = httpConfig;
        this.storageConfig = storageConfig;
        this.tracker = tracker;
        // Each container gets its own new registry, and every registry-backed getter below goes
        // through this one instance.
        this.registry = new ProviderRegistry(4);
    }

    /**
     * Unlike the auth getters, this registry result is returned without a null check.
     */
    public final AppConfigRepository getAppConfigRepository() {
        return (AppConfigRepository) this.registry.getOrCreate(
                "io.privy.appconfig.AppConfigRepository",
                new DependencyFactory(this, 11));
    }

    public final AuthRefreshService getAuthRefreshService() {
        final AuthRefreshService real = (AuthRefreshService) this.registry.getOrCreate(
                "io.privy.auth.RealAuthRefreshService",
                new DependencyFactory(this, 2));
        // Rejects a null registry result here, so the AuthService cases never receive one.
        Preconditions.checkNotNull(real, "real");
        return real;
    }

    public final AuthAppService createAuthService() {
        return new AuthAppService(
                getNetworkClient(),
                createWalletContext(),
                new RequestIdGenerator(0),
                new ClientInfo(24, createWalletContext()));
    }

    public final InternalAuthStateRepository getInternalAuthStateRepository() {
        final InternalAuthStateRepository real = (InternalAuthStateRepository) this.registry.getOrCreate(
                "io.privy.auth.`internal`.RealInternalAuthStateRepository",
                new DependencyFactory(this, 0));
        Preconditions.checkNotNull(real, "real");
        return real;
    }

    /**
     * Same registry key and DependencyFactory selector as getInternalAuthStateRepository, so both
     * getters ask the registry for one entry.
     */
    public final InternalAuthStateRepository getAuthStateRepository() {
        final InternalAuthStateRepository real = (InternalAuthStateRepository) this.registry.getOrCreate(
                "io.privy.auth.`internal`.RealInternalAuthStateRepository",
                new DependencyFactory(this, 0));
        Preconditions.checkNotNull(real, "real");
        return real;
    }

    public final NetworkClient getNetworkClient() {
        // Resolves two registry entries but returns a new NetworkClient every time, so callers
        // share the registry-held parts while each gets its own client.
        final HttpClientProvider httpClientProvider = (HttpClientProvider) this.registry.getOrCreate("io.privy.network.KtorProvider", new DependencyFactory(this, 10));
        final AnalyticsIdRepository analyticsIdRepository = (AnalyticsIdRepository) this.registry.getOrCreate(
                "io.privy.analytics.ClientAnalyticsIdRepository",
                new DependencyFactory(this, 13));
        return new NetworkClient(this.storageConfig, httpClientProvider, analyticsIdRepository, this.tracker);
    }

    public final Lazy getLazyStateStore() {
        // No registry lookup happens here; the DependencyFactory goes to LazyFactory, and each
        // call returns a new Lazy.
        return LazyFactory.create(new DependencyFactory(this, 9));
    }

    public final Lazy getLazyWalletStore() {
        // Same pattern as the state store with selector 12; every wallet manager built receives
        // its own Lazy from this call.
        return LazyFactory.create(new DependencyFactory(this, 12));
    }

    public final WalletContext createWalletContext() {
        // Each call returns a new context built from the stored log level and app id.
        return new WalletContext(this.logLevel, this.appId);
    }

    public final WebViewWalletConnector getWebViewWalletConnector() {
        // Registry-backed, so every wallet manager built from this container asks for the same
        // connector entry.
        return (WebViewWalletConnector) this.registry.getOrCreate(
                "io.privy.wallet.webview.WebViewWalletConnector",
                new DependencyFactory(this, 7));
    }
}
