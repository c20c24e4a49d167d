/*
 * Wraps one string value, set at construction and read back through a getter.
 */
package app.token;

public class Token {
    private String token;

    public Token(String token){
        this.token = token;
    }

    public String getToken(){
        return this.token;
    }
}
