/*
 * Plain exception type that carries only a message and adds no fields or behaviour.
 */
package errors

class ValidationException(message: String): Exception(message) {

}
