/*
 * Validates an answer that reverses chosen roads to raise the flow from s to t. It checks the
 * printed flow against the judge's value and checks that each listed road index is in range and
 * listed once. It then flips those roads and confirms that the printed flow equals a unit-capacity
 * maximum flow recomputed with Dinic.
 */
import java.util.HashSet;
import java.util.Set;

import org.y5i.acmicpc.vdkpc.CustomScanner;
import org.y5i.acmicpc.vdkpc.Judgement;
import org.y5i.acmicpc.vdkpc.ValidatorBase;

public class ReverseRoads extends ValidatorBase {

    @Override
    protected void validate(CustomScanner inf, CustomScanner ouf, CustomScanner ans) throws Judgement {

        int N = inf.nextInt();
        int M = inf.nextInt();
        int[] from = new int[M];
        int[] to = new int[M];

        for (int i = 0 ; i < M ; ++i) {
            from[i] = inf.nextInt();
            to[i] = inf.nextInt();
        }
        int s = inf.nextInt();
        int t = inf.nextInt();

        // First line: the maximum flow.
        int flow = ouf.nextInt();
        ouf.requireEol();
        int ansFlow = ans.nextInt();
        demandEquals(flow, ansFlow, String.format("%d is expected, but %d was printed.", ansFlow, flow));

        // Then the number of reversed roads, followed by their indices one per line.
        int n = ouf.nextInt();
        ouf.requireEol();


        Set<Integer> set = new HashSet<Integer>();

        for (int i = 0 ; i < n ; ++i) {
            // Road indices are printed one-based, so an output of 3 becomes j = 2.
            int j = ouf.nextInt() - 1;
            ouf.requireEol();
            demand(0 <= j && j < M, String.format("Edge %d does not exist.", j + 1));
            if (set.contains(j)) {
                reject(String.format("Edge %d has multiple occurences.", j + 1));
            }

            // Swapping the endpoints reverses the road in place before the graph is built.
            int tmp = from[j];
            from[j] = to[j];
            to[j] = tmp;
            set.add(j);
        }

        ouf.requireEof();


        Dinic d = new Dinic(N, M);

        for (int i = 0 ; i < M ; ++i) {
            // Every road gets capacity 1, so the flow counts edge-disjoint paths; vertices are
            // shifted to zero-based indices.
            d.addEdge(from[i] - 1, to[i] - 1, 1);
        }

        int actualFlow = d.maxFlow(s - 1, t - 1);

        demandEquals(flow, actualFlow, String.format("%d is printed, but %d is calculated.", flow, actualFlow));
    }

    public static void main(String[] args) {
        new ReverseRoads().start(args);
    }
}
