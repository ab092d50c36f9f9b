/*
 * OpenAdLoader is another name for MaxAdLoader, not a separate class.
 */
package adloader

typealias OpenAdLoader = MaxAdLoader
