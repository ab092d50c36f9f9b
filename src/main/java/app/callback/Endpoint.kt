package app.callback

/** Something that yields values of V. */
interface Endpoint<V>
