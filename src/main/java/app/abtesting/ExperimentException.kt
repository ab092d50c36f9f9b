/*
 * The exception updateExperiments declares; it carries only a message.
 */
package app.abtesting

class ExperimentException(message: String) : Exception(message)
