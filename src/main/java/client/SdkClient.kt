/*
 * Wires the SDK's object graph in one constructor pass, then exposes the auth state and session
 * from it. The constructor picks an environment from the app id and starts network monitoring if
 * the permission is granted. It then builds the HTTP service and service container, and pulls auth
 * managers from the container's registry to assemble two auth flows, two HTTP stacks and a network
 * bundle into an AuthComponent. A shared Scope gets that component only after it is built. Last,
 * it passes the configured token provider to the first stack and sends an app-initialized event
 * from a main-thread coroutine.
 */
package client

import lang.Scope
import analytics.AnalyticsManager
import analytics.AppInitialized
import analytics.ClientAnalyticsIdRepository
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.Log
import auth.AuthComponent
import auth.AuthSuccess
import auth.Session
import authinternal.Authenticated
import authinternal.InternalAuthManager
import callbacks.ConnectivityCallback
import config.NetworkConfig
import di.AuthFactory
import app.provider.ComponentFactory2
import app.provider.ServiceContainer
import app.provider.DependencyFactory
import app.provider.ServiceSwitchProvider
import factories.DefaultFactory
import flows.AuthFlow
import holder.ContainerHolder
import http.HttpService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.LogLevel
import model.Environment
import model.NetworkUnknown
import network.HttpStack
import network.NetworkStateManager
import serialization.SerialBuilder

/**
 * Builds the SDK's services from an [SdkConfig] and exposes its auth state.
 */
class SdkClient {
  /**
   * Wraps the ServiceContainer built in the constructor; the launched analytics coroutine casts
   * its instance back to ServiceContainer.
   */
  val container: ContainerHolder
  val appComponent: AuthComponent
  /**
   * Set from appComponent.state once the AuthComponent exists, so it carries the same auth state
   * the component exposes.
   */
  val authState: StateFlow<Any>
  val primaryAuth: AuthFlow
  val secondaryAuth: AuthFlow
  /**
   * Built from the token auth manager alone, and the only stack here that receives the configured
   * token provider.
   */
  val firstHttpStack: HttpStack
  val secondHttpStack: HttpStack
  /**
   * Holds the NetworkConfig bundle; inside the constructor the name networkConfig refers to the
   * local NetworkStateManager instead.
   */
  val networkConfig: NetworkConfig

  /**
   * Returns the current session while the auth state is authenticated, or null otherwise.
   */
  fun getSession(): Session? {
    // Reads the current state value without suspending, so the result reflects the state at the
    // moment of the call.
    val authState = appComponent.stateRepository.store.state.value
    return when (authState) {
      is Authenticated -> appComponent.authManager.session
      else -> null
    }
  }

  /**
   * Awaits the auth result and returns its value when it succeeded, or null otherwise.
   */
  suspend fun awaitResult() = when (val result = appComponent.awaitResult()) {
    is AuthSuccess -> result.value
    else -> null
  }

  /**
   * Creates a new client.
   *
   * @param context The Android context, used for network detection and the service container.
   * @param config The [SdkConfig] configuration for initialization
   */
  constructor(context: Context, config: SdkConfig) {
    // A SupervisorJob keeps a failing child coroutine from cancelling the scope; with
    // Main.immediate, a launch from the main thread starts running at once.
    val rootJob = SupervisorJob()
    val authScope = CoroutineScope(rootJob + Dispatchers.Main.immediate)

    // The app id alone picks the environment: an id in stagingAppIds gives Staging, any other id
    // gives Production. The same value goes to HttpService, ServiceContainer and ContainerHolder.
    val configEnvironment = if (stagingAppIds.contains(config.appId)) {
      Environment.Staging
    } else {
      Environment.Production
    }

    val networkConfig = NetworkStateManager().apply {
      logLevel = config.logLevel
      // The state starts as NetworkUnknown and stays so if monitoring is never started, as when
      // the permission is missing.
      mutableState = MutableStateFlow(NetworkUnknown)
      currentState = NetworkUnknown
      connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      networkCallback = ConnectivityCallback(
        1,
        this,
      )
    }

    // A SecurityException from the permission check or startMonitoring is logged (unless logging
    // is off) and swallowed, so construction carries on without network monitoring.
    try {
      val permissionGranted = context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
        PackageManager.PERMISSION_GRANTED
      if (permissionGranted) {
        networkConfig.startMonitoring()
      } else if (config.logLevel != LogLevel.NONE) {
        Log.i("Privy", "Please add the android.permission.ACCESS_NETWORK_STATE permission to your AndroidManifest to allow Privy to determine the device's network state.")
      }
    } catch (securityException: SecurityException) {
      if (networkConfig.logLevel != LogLevel.NONE) {
        Log.e("Privy", "NetworkStateManager threw Security exception. ${securityException.message}")
      }
    }

    val http = HttpService(context, configEnvironment, config.appId, config.appClientId, config.logLevel, networkConfig)
    val defaultFactory = DefaultFactory(17)
    // This holder is shared: it goes into the ServiceContainer and later becomes the holder of the
    // network bundle.
    val reportingHolder = ContainerHolder(28, context)
    val serializerModule = SerialBuilder.defaultModule
    val packageName = context.packageName
    ServiceContainer::class
    val serviceContainer = ServiceContainer(
      context,
      config.appId,
      config.appClientId,
      config.logLevel,
      packageName,
      http,
      configEnvironment,
      serializerModule,
      networkConfig,
      defaultFactory,
      reportingHolder,
    )
    ContainerHolder::class
    this.container = ContainerHolder(serviceContainer, configEnvironment)

    // The factories below all receive internalState before its privyAuth is set; privyAuth is
    // assigned only once the AuthComponent exists.
    val internalState = Scope()

    val stateRepository = serviceContainer.getAuthStateRepository()
    val authFactory = AuthFactory(serviceContainer, internalState, 0)
    val registry = serviceContainer.registry
    // Each registry lookup is cast to the expected type; if the registry returns anything else,
    // the cast throws ClassCastException and the constructor fails.
    val authManagerHolder = registry.getOrCreate(
      "io.privy.auth.`internal`.InternalAuthManager",
      authFactory,
    ) as InternalAuthManager
    val analyticsIdRepository = registry.getOrCreate(
      "io.privy.analytics.ClientAnalyticsIdRepository",
      DependencyFactory(serviceContainer, 13),
    ) as ClientAnalyticsIdRepository
    // createWalletContext and getNetworkClient are called again for each consumer below, so every
    // flow, stack and bundle gets the result of its own call.
    val logger = serviceContainer.createWalletContext()
    val primaryNetworkConfig = serviceContainer.getNetworkClient()
    val innerAuthManager = registry.getOrCreate(
      "io.privy.auth.`internal`.InternalAuthManager",
      ComponentFactory2(serviceContainer, internalState, 19),
    ) as InternalAuthManager
    val primaryLogger = serviceContainer.createWalletContext()
    val firstPrimaryAuth = AuthFlow(primaryNetworkConfig, innerAuthManager, primaryLogger, 1)
    val secondaryNetworkConfig = serviceContainer.getNetworkClient()
    val secondaryAuthManager = registry.getOrCreate(
      "io.privy.auth.`internal`.InternalAuthManager",
      ComponentFactory2(serviceContainer, internalState, 23),
    ) as InternalAuthManager
    val secondaryLogger = serviceContainer.createWalletContext()
    val secondaryPrimaryAuth = AuthFlow(secondaryNetworkConfig, secondaryAuthManager, secondaryLogger, 0)
    val tokenAuthManager = registry.getOrCreate(
      "io.privy.auth.`internal`.InternalAuthManager",
      ComponentFactory2(serviceContainer, internalState, 27),
    ) as InternalAuthManager
    // The first stack gets only the token auth manager. The second gets a network client plus an
    // auth manager from ServiceSwitchProvider.
    val firstHttpStack = HttpStack(tokenAuthManager)
    val secondHttpStack = HttpStack(
      serviceContainer.getNetworkClient(),
      registry.getOrCreate(
        "io.privy.auth.`internal`.InternalAuthManager",
        ServiceSwitchProvider(serviceContainer, internalState, 1),
      ) as InternalAuthManager,
    )
    val bundleNetworkConfig = serviceContainer.getNetworkClient()
    val bundleAuthManager = registry.getOrCreate(
      "io.privy.auth.`internal`.InternalAuthManager",
      ServiceSwitchProvider(serviceContainer, internalState, 6),
    ) as InternalAuthManager
    val bundleLogger = serviceContainer.createWalletContext()
    val networkBundle = NetworkConfig().apply {
      holder = reportingHolder
      base = bundleNetworkConfig
      internalAuthManager = bundleAuthManager
      this.logger = bundleLogger
    }

    val authComponent = AuthComponent(
      stateRepository,
      authManagerHolder,
      analyticsIdRepository,
      logger,
      firstPrimaryAuth,
      secondaryPrimaryAuth,
      firstHttpStack,
      secondHttpStack,
      networkBundle,
    )
    // The AuthComponent is built from the managers above, so it can only be created, and handed to
    // the Scope, after them.
    internalState.privyAuth = authComponent

    this.appComponent = authComponent
    this.authState = appComponent.state
    this.primaryAuth = firstPrimaryAuth
    this.secondaryAuth = secondaryPrimaryAuth
    this.firstHttpStack = firstHttpStack
    this.secondHttpStack = secondHttpStack
    this.networkConfig = networkBundle

    // Hand the configured token provider to the first HTTP stack and its auth manager
    val tokenProvider = config.authConfig.tokenProvider
    // The same provider object goes to both the stack and tokenAuthManager, so both use the same
    // token source.
    this.firstHttpStack.tokenProvider = tokenProvider
    tokenAuthManager.tokenProvider = tokenProvider

    // Launched rather than awaited, so the constructor returns before the AppInitialized event is
    // sent. Off the main thread the block is dispatched to the main thread.
    authScope.launch {
      // Casts back the container's instance; if it is not a ServiceContainer the cast throws
      // inside the coroutine, not in the constructor.
      val containerInstance = container.instance as ServiceContainer
      val analyticsManager = containerInstance.registry.getOrCreate(
        "io.privy.analytics.AnalyticsManager",
        DependencyFactory(containerInstance, 6),
      ) as AnalyticsManager
      analyticsManager.events.send(AppInitialized)
    }
  }
}
