package security

/** The app's credentials towards the wallet backend (http.HttpService). */
interface Credentials
