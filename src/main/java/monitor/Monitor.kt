package monitor

/** Watches the SDK from outside; the container accepts one and does not keep it. */
interface Monitor
