/*
 * Computes a maximum flow over a fixed vertex set: addEdge links each forward edge with a
 * zero-capacity reverse edge, and maxFlow alternates a BFS that assigns levels from the source
 * with a DFS that pushes flow only along level-increasing edges with spare capacity. Capacities
 * are changed in place, so the residual graph persists between phases and across calls.
 */
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

// Maximum flow by Dinic's algorithm: repeatedly build a BFS level graph
// and push blocking flow along it with DFS until no augmenting path remains.
class Dinic {
    /**
     * Adjacency list of outgoing residual edges; dist holds the BFS level, with N meaning
     * unreached.
     */
    private static class Vertex extends ArrayList<Edge> {
        public boolean isSink = false;
        private int dist = 0;
    }

    private static class Edge {
        public final Vertex to;
        public final Edge inv;
        public int c;
        public Edge(Vertex to, Edge inv, int c) {
            this.to = to;
            this.inv = inv;
            this.c = c;
        }
        /**
         * Builds a forward edge together with its reverse edge from to back to from, starting at
         * zero capacity, each pointing at the other through inv.
         */
        public Edge(Vertex from, Vertex to, int c) {
            this.to = to;
            this.inv = new Edge(from, this, 0);
            this.c = c;
        }
    }

    public Dinic(int n, int m) {
        N = n;
        M = m;
        vs = new Vertex[n];
        for (int i = 0; i < vs.length; ++i) {
            vs[i] = new Vertex();
        }
        es = new Edge[m];
    }

    public void addEdge(int from, int to, int c) {
        Edge e = new Edge(vs[from], vs[to], c);
        vs[from].add(e);
        vs[to].add(e.inv);
        es[edgeCount++] = e;
    }

    /**
     * The loop ends when a phase pushes nothing; each phase's DFS starts from the source with a
     * bound of N units.
     */
    public int maxFlow(int src, int dst) {
        vs[dst].isSink = true;
        int ret = 0;
        while (true) {
            bfs(vs[src]);
            int t = dfs(vs[src], N);
            if (t == 0) {
                return ret;
            }
            ret += t;
        }
    }

    private void bfs(Vertex src) {
        for (Vertex v : vs) {
            v.dist = N;
        }
        src.dist = 0;
        Queue<Vertex> que = new LinkedList<Vertex>();
        que.offer(src);
        while (!que.isEmpty()) {
            Vertex v = que.poll();
            for (Edge e : v) {
                if (e.c > 0 && e.to.dist > v.dist + 1) {
                    e.to.dist = v.dist + 1;
                    que.offer(e.to);
                }
            }
        }
    }

    private int dfs(Vertex src, int max) {
        if (src.isSink) {
            return max;
        }
        int ret = 0;
        for (Edge e : src) {
            if (ret == max) {
                break;
            }
            if (e.to.dist == src.dist + 1 && e.c > 0) {
                // Pushing f units lowers this edge's residual capacity and raises its reverse
                // edge's, so later phases can cancel this flow.
                int f = dfs(e.to, Math.min(e.c, max - ret));
                ret += f;
                e.c -= f;
                e.inv.c += f;
            }
        }
        return ret;
    }

    private final int N;
    private final int M;
    private final Vertex[] vs;
    private final Edge[] es;
    private int edgeCount = 0;
}
