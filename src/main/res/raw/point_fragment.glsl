// Cleaning path points and ribbons, drawn in one colour.
precision mediump float;

void main() {
    gl_FragColor = vec4(0.33, 0.55, 0.95, 1.0);
}
