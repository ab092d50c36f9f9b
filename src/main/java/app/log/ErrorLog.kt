package app.log

/** A stored error report file. */
class ErrorLog(val fileName: String)
