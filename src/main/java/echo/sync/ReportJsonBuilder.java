package echo.sync;

import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.google.gson.Gson;

/**
 * Builds the payload the report page renders from a stored EchoRecord.
 */
public final class ReportJsonBuilder {

    private ReportJsonBuilder() {
    }

    /**
     * The report as stored in the record's rawJson (the server report with its modules), or null
     * when the record holds none.
     */
    public static PeriodicReportDto buildShareData(EchoRecord record) {
        return new Gson().fromJson(record.getRawJson(), PeriodicReportDto.class);
    }
}
