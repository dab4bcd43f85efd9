/*
 * Parses the source of a calculator function into operators and runs them on a stack. The
 * constructor tokenizes the source, skips to the first opening brace and parses up to its match.
 * Each nested brace pair becomes a PostScriptProgram of its own, which run pushes onto the stack
 * as an operand instead of executing, so that a following if or ifelse can pop it and run it.
 * Numbers and booleans become NumberOperand entries and any other word becomes an Op. Op names are
 * only looked up when run, so an unknown operator shows up only at run time, as a PdfException.
 */
package com.bravavex.jpdf.function;

import com.bravavex.jpdf.PdfException;

import java.util.ArrayList;
import java.util.Stack;

/**
 * A PostScript calculator program (Type 4 function): a procedure of numbers, operators and
 * nested procedures for if / ifelse, run on a stack of NumberOperand.
 */
final class PostScriptProgram implements StackOperator
{
    /** false when the source could not be parsed */
    public boolean valid;

    private StackOperator[] body;

    private int pos;

    public PostScriptProgram(String source) {
        try {
            // Spacing the braces lets "{2 mul}" split into "{", "2", "mul" and "}".
            String[] tokens = source.replace("{", " { ").replace("}", " } ").trim().split("\\s+");
            pos = 0;
            // Text before the first brace is skipped; with no brace at all, pos passes the end and
            // the body is empty.
            while (pos < tokens.length && !tokens[pos].equals("{")) {
                pos++;
            }
            pos++;
            body = parse(tokens);
            valid = true;
        } catch (RuntimeException e) {
            // Any RuntimeException while parsing leaves valid false and body null.
            valid = false;
        }
    }

    private PostScriptProgram(StackOperator[] body) {
        this.body = body;
        this.valid = true;
    }

    /**
     * Consumes tokens from the shared pos up to the matching close brace or the end of input,
     * recursing for each nested procedure.
     */
    private StackOperator[] parse(String[] tokens) {
        ArrayList list = new ArrayList();
        while (pos < tokens.length) {
            String t = tokens[pos++];
            if (t.equals("}")) {
                break;
            }
            if (t.equals("{")) {
                list.add(new PostScriptProgram(parse(tokens)));
            } else if (t.length() > 0 && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-' || t.charAt(0) == '+'
                    || t.charAt(0) == '.')) {
                list.add(new NumberOperand(t));
            } else if (t.equals("true") || t.equals("false")) {
                list.add(new NumberOperand(t.equals("true")));
            } else if (t.length() > 0) {
                list.add(new Op(t));
            }
        }
        return (StackOperator[]) list.toArray(new StackOperator[list.size()]);
    }

    public void run(Stack stack) throws PdfException {
        for (int i = 0; i < body.length; i++) {
            StackOperator o = body[i];
            if (o instanceof PostScriptProgram) {
                stack.push(o);
            } else {
                o.run(stack);
            }
        }
    }

    public Object clone() {
        // The clone shares this program's body array.
        return new PostScriptProgram(body);
    }

    private static double num(Stack stack) {
        // A procedure found on the stack where a number is expected causes a ClassCastException
        // here.
        return ((NumberOperand) stack.pop()).value;
    }

    private static final class Op implements StackOperator
    {
        private final String name;

        Op(String name) {
            // Interning lets run compare names with == against string literals, which Java also
            // interns.
            this.name = name.intern();
        }

        public Object clone() {
            return new Op(name);
        }

        public void run(Stack s) throws PdfException {
            double a, b;
            String n = name;
            // Binary operators pop the top operand as b first, so "6 3 sub" gives 3.
            if (n == "add") { b = num(s); a = num(s); s.push(new NumberOperand(a + b)); }
            else if (n == "sub") { b = num(s); a = num(s); s.push(new NumberOperand(a - b)); }
            else if (n == "mul") { b = num(s); a = num(s); s.push(new NumberOperand(a * b)); }
            else if (n == "div") { b = num(s); a = num(s); s.push(new NumberOperand(b == 0 ? 0 : a / b)); }
            else if (n == "idiv") { b = num(s); a = num(s); s.push(new NumberOperand(b == 0 ? 0 : (long) a / (long) b)); }
            else if (n == "mod") { b = num(s); a = num(s); s.push(new NumberOperand(b == 0 ? 0 : (long) a % (long) b)); }
            else if (n == "neg") { s.push(new NumberOperand(-num(s))); }
            else if (n == "abs") { s.push(new NumberOperand(Math.abs(num(s)))); }
            else if (n == "ceiling") { s.push(new NumberOperand(Math.ceil(num(s)))); }
            else if (n == "floor") { s.push(new NumberOperand(Math.floor(num(s)))); }
            else if (n == "round") { s.push(new NumberOperand(Math.floor(num(s) + 0.5))); }
            else if (n == "truncate") { a = num(s); s.push(new NumberOperand(a < 0 ? Math.ceil(a) : Math.floor(a))); }
            else if (n == "cvi") { a = num(s); s.push(new NumberOperand((long) a)); }
            else if (n == "cvr") { s.push(new NumberOperand(num(s))); }
            else if (n == "sqrt") { s.push(new NumberOperand(Math.sqrt(num(s)))); }
            else if (n == "sin") { s.push(new NumberOperand(Math.sin(Math.toRadians(num(s))))); }
            else if (n == "cos") { s.push(new NumberOperand(Math.cos(Math.toRadians(num(s))))); }
            else if (n == "atan") {
                b = num(s); a = num(s);
                double d = Math.toDegrees(Math.atan2(a, b));
                // Negative angles are moved into [0, 360): an angle of -45 is pushed as 315.
                s.push(new NumberOperand(d < 0 ? d + 360 : d));
            }
            else if (n == "exp") { b = num(s); a = num(s); s.push(new NumberOperand(Math.pow(a, b))); }
            else if (n == "ln") { s.push(new NumberOperand(Math.log(num(s)))); }
            else if (n == "log") { s.push(new NumberOperand(Math.log10(num(s)))); }
            else if (n == "eq") { b = num(s); a = num(s); s.push(new NumberOperand(a == b)); }
            else if (n == "ne") { b = num(s); a = num(s); s.push(new NumberOperand(a != b)); }
            else if (n == "gt") { b = num(s); a = num(s); s.push(new NumberOperand(a > b)); }
            else if (n == "ge") { b = num(s); a = num(s); s.push(new NumberOperand(a >= b)); }
            else if (n == "lt") { b = num(s); a = num(s); s.push(new NumberOperand(a < b)); }
            else if (n == "le") { b = num(s); a = num(s); s.push(new NumberOperand(a <= b)); }
            else if (n == "and") { b = num(s); a = num(s); s.push(new NumberOperand((long) a & (long) b)); }
            else if (n == "or") { b = num(s); a = num(s); s.push(new NumberOperand((long) a | (long) b)); }
            else if (n == "xor") { b = num(s); a = num(s); s.push(new NumberOperand((long) a ^ (long) b)); }
            else if (n == "not") {
                // booleans are 0/1; integers get their bitwise complement
                a = num(s);
                s.push(new NumberOperand(a == 0 ? 1 : a == 1 ? 0 : ~(long) a));
            }
            else if (n == "bitshift") {
                b = num(s); a = num(s);
                // "1 3 bitshift" gives 8, and "-8 -1 bitshift" gives -4 through the arithmetic
                // right shift.
                s.push(new NumberOperand(b >= 0 ? (long) a << (long) b : (long) a >> (long) -b));
            }
            else if (n == "pop") { s.pop(); }
            else if (n == "exch") { Object y = s.pop(); Object x = s.pop(); s.push(y); s.push(x); }
            else if (n == "dup") { s.push(s.peek()); }
            else if (n == "copy") {
                int c = (int) num(s);
                // size is taken before pushing, so "a b c 2 copy" reads indices 1 and 2 and gives
                // a b c b c.
                int size = s.size();
                for (int i = 0; i < c; i++) {
                    s.push(s.get(size - c + i));
                }
            }
            else if (n == "index") { int c = (int) num(s); s.push(s.get(s.size() - 1 - c)); }
            else if (n == "roll") {
                int j = (int) num(s);
                int c = (int) num(s);
                if (c > 0) {
                    Object[] items = new Object[c];
                    for (int i = c - 1; i >= 0; i--) {
                        items[i] = s.pop();
                    }
                    for (int i = 0; i < c; i++) {
                        // For "a b c 3 1 roll", j is 1 and items is [a, b, c]; indices 2, 0, 1
                        // push c a b.
                        s.push(items[(((i - j) % c) + c) % c]);
                    }
                }
            }
            else if (n == "if") {
                // The procedure is on top and its condition below it; any nonzero value counts as
                // true.
                PostScriptProgram p = (PostScriptProgram) s.pop();
                if (num(s) != 0) {
                    p.run(s);
                }
            }
            else if (n == "ifelse") {
                // The else-procedure was pushed last, so it is popped first; the condition lies
                // below both procedures.
                PostScriptProgram p2 = (PostScriptProgram) s.pop();
                PostScriptProgram p1 = (PostScriptProgram) s.pop();
                if (num(s) != 0) {
                    p1.run(s);
                } else {
                    p2.run(s);
                }
            }
            else {
                throw new PdfException("unknown PostScript operator: " + n);
            }
        }
    }
}
