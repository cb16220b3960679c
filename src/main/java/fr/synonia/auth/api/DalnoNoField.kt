package fr.synonia.auth.api

/**
 * The form fields an error can be reported on.
 */
enum class DalnoNoField {
    Email,
    Password1,
    Password2,
    Civility,
    LastName,
    FirstName,
    BirthDay,
    PhoneNumber,
    Address,
    PostalCode,
    Town,
    Country
}
