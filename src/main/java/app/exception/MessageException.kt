/*
 * BaseException subtype that carries only a message, passed straight to BaseException.
 */
package app.exception

class MessageException: BaseException {
	companion object {
		const val serialVersionUID: Long = 1
	}
	constructor(message: String): super(message)
}
