/*
 * Script function that binds its parameters in a child of its defining scope and evaluates its
 * body statements in order. A call returns the value of the first ReturnValue result, or UNDEFINED
 * when the body ends. copy builds a function with its own list copies that shares the same scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScriptFunction extends NativeFunction {
    public Scope scope;

    public final List bodyStatements;
    public final List argNames;

    @Override
    public final UndefinedResult call(Scope callScope, List args) {
        // Arguments are evaluated in callScope but bound in a new child of the defining scope.
        // Missing ones become UNDEFINED and extra ones are ignored; for example, parameters (a, b)
        // called with one argument bind b to UNDEFINED.
        Scope scope1 = this.scope.createChild();
        for (int i = 0; i < this.argNames.size(); i++) {
            if (i < args.size()) {
                scope1.set((String) this.argNames.get(i), callScope.evaluate((UndefinedResult) args.get(i)));
            } else {
                scope1.set((String) this.argNames.get(i), UndefinedResult.UNDEFINED);
            }
        }

        for (Object statement : this.bodyStatements) {
            Object result = scope1.evaluate((UndefinedResult) statement);

            // A BreakSignal result does not end the call.
            if (result instanceof BreakSignal) {
                continue;
            }

            if (result instanceof ReturnValue) {
                return ((ReturnValue) result).getValue();
            }
        }

        return UndefinedResult.UNDEFINED;
    }

    public ScriptFunction(String str, List list, List list2, Scope scope) {
        super(str);
        this.argNames = new ArrayList();
        this.scope = scope;

        for (Object item : list) {
            if (!list.isEmpty()) {
                this.argNames.add(((UndefinedResult) item).getName());
            }
        }

        this.bodyStatements = new ArrayList(list2);
    }

    @Override
    public final UndefinedResult copy() {
        return new ScriptFunction(this);
    }

    public ScriptFunction(ScriptFunction function) {
        super(function.name);
        this.argNames = new ArrayList(function.argNames.size());
        this.argNames.addAll(function.argNames);
        this.bodyStatements = new ArrayList(function.bodyStatements.size());
        this.bodyStatements.addAll(function.bodyStatements);
        this.scope = function.scope;
    }
}
