/*
 * Stand-in for the billing (payment) platform. POST /charge/synStudent takes the students the
 * payment SDK stand-in sends and opens an unpaid bill (arrears '欠缴') for each new one in its own
 * database, table bill_status_view, which the program reads as datasource "ds2". Database:
 * <DB_NAME>_billing on DB_HOST:DB_PORT (system property or environment, defaults as
 * application.yml), created at start.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class BillingStub {

    private static final Gson GSON = new Gson();

    static void register(HttpServer server) {
        try (Connection con = connect()) {
            con.createStatement().execute("CREATE TABLE IF NOT EXISTS bill_status_view (BILL_ID INT AUTO_INCREMENT PRIMARY KEY,"
                    + " PERSONNEL_NO VARCHAR(64), PERSONNEL_NAME VARCHAR(100), ITEM_NAME VARCHAR(100), ARREARS VARCHAR(16), KEY (PERSONNEL_NO))");
        } catch (SQLException e) {
            System.err.println("billing stand-in: no database: " + e.getMessage());
        }
        server.createContext("/charge/synStudent", BillingStub::synStudent);
    }

    /** JDBC URL of the billing database. */
    public static String url() {
        return "jdbc:mariadb://" + setting("DB_HOST", "127.0.0.1") + ":" + setting("DB_PORT", "3306") + "/"
                + setting("DB_NAME", "admissions") + "_billing?createDatabaseIfNotExist=true";
    }

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(url(), setting("DB_USER", "root"), setting("DB_PASSWORD", ""));
    }

    private static String setting(String name, String def) {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? def : value;
    }

    @SuppressWarnings("unchecked")
    private static void synStudent(HttpExchange ex) throws IOException {
        Map<String, Object> task = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        String answer;
        try (Connection con = connect();
             PreparedStatement insert = con.prepareStatement("INSERT INTO bill_status_view (PERSONNEL_NO, PERSONNEL_NAME, ITEM_NAME, ARREARS)"
                     + " SELECT ?, ?, '学费', '欠缴' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM bill_status_view WHERE PERSONNEL_NO = ?)")) {
            for (Map<String, Object> student : (List<Map<String, Object>>) task.get("data")) {
                Object no = student.get("personnelNo");
                if (no == null) {
                    throw new SQLException("personnelNo missing");
                }
                insert.setObject(1, no);
                insert.setObject(2, student.get("personnelName"));
                insert.setObject(3, no);
                insert.executeUpdate();
            }
            answer = "{\"returnType\":\"S\",\"resultCode\":\"000000\",\"resultMsg\":\"受理成功\"}";
        } catch (SQLException e) {
            answer = "{\"returnType\":\"S\",\"resultCode\":\"100001\",\"resultMsg\":" + GSON.toJson(e.getMessage()) + "}";
        }
        WeChatStub.json(ex, answer);
    }
}
