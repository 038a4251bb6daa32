package app.editor;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bstats.charts.CustomChart;
import org.bstats.json.JsonObjectBuilder;

/**
 * Draws a bar chart of categories.
 *
 * <p>Maps a string key to an integer value.</p>
 */
public class IntegerMapChart extends CustomChart {

    private final Callable<Map<String, Integer>> dataSource;

    /**
     * Class constructor.
     *
     * @param chartId The id of the chart.
     * @param dataSource The callable which gets the data of the chart.
     */
    public IntegerMapChart(String chartId, Callable<Map<String, Integer>> dataSource) {
        super(chartId);
        this.dataSource = dataSource;
    }

    @Override
    protected JsonObjectBuilder.JsonObject getChartData() throws Exception {
        JsonObjectBuilder valuesBuilder = new JsonObjectBuilder();
        Map<String, Integer> map = dataSource.call();
        if (map != null && !map.isEmpty()) {
            boolean allSkipped = true;
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                // Zero values are left out; {"a":0, "b":3} sends only b.
                if (entry.getValue() == 0) {
                    continue;
                }
                allSkipped = false;
                valuesBuilder.appendField(entry.getKey(), entry.getValue().intValue());
            }
            // If every value was zero, null is returned instead of an empty "values" object.
            if (allSkipped) {
                return null;
            }
            return new JsonObjectBuilder().appendField("values", valuesBuilder.build()).build();
        }
        return null;
    }
}
