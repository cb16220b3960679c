/*
 * Pairs SQL text with a binding callback, wrapped as a kind-0 DispatchFunction so it receives a
 * BindingStatement. The default callback binds nothing.
 */
package app.invalidation

import app.sqlite.SqliteStatement
import kotlin.jvm.functions.Function1

class SqlStatement @JvmOverloads constructor(
    sql: String,
    onBindStatement: Function1<SqliteStatement, Unit> = {},
) {
    val sql: String
    val bindingFunction: Function1<Any?, Any?>

    init {
        this.sql = sql
        this.bindingFunction = DispatchFunction(onBindStatement as Function1<Any?, Any?>, 0)
    }
}
