// Stand-in for an SDK response class whose package name was shrunk to "as" and that nothing serves: the code and message the app reads.
package as;

public class BaseResponse {

    private String res_code;
    private String res_message;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }
}
