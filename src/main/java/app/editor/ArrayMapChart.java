package app.editor;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bstats.charts.CustomChart;
import org.bstats.json.JsonObjectBuilder;

/**
 * Draws a bar chart of categories. Each category can have multiple values.
 *
 * <p>Maps a string key to an array of integers.</p>
 */
public class ArrayMapChart extends CustomChart {

    private final Callable<Map<String, int[]>> dataSource;

    /**
     * Class constructor.
     *
     * @param chartId The id of the chart.
     * @param dataSource The callable which gets the data of the chart.
     */
    public ArrayMapChart(String chartId, Callable<Map<String, int[]>> dataSource) {
        super(chartId);
        this.dataSource = dataSource;
    }

    @Override
    protected JsonObjectBuilder.JsonObject getChartData() throws Exception {
        JsonObjectBuilder valuesBuilder = new JsonObjectBuilder();
        Map<String, int[]> map = dataSource.call();
        // A null or empty map yields null rather than an empty "values" object.
        if (map != null && !map.isEmpty()) {
            boolean allSkipped = true;
            for (Map.Entry<String, int[]> entry : map.entrySet()) {
                // Categories with empty arrays are left out. If every category is empty, null is
                // returned.
                if (entry.getValue().length == 0) {
                    continue;
                }
                allSkipped = false;
                valuesBuilder.appendField(entry.getKey(), entry.getValue());
            }
            if (allSkipped) {
                return null;
            }
            // The kept entries are nested under a single "values" field.
            return new JsonObjectBuilder().appendField("values", valuesBuilder.build()).build();
        }
        return null;
    }
}
