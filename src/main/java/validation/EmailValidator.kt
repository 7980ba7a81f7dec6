package validation

object EmailValidator {
    private val EMAIL = Regex("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    fun isValid(email: String?): Boolean = email != null && EMAIL.matches(email.trim())
}
