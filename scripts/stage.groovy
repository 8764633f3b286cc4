// Run by gmavenplus-plugin in the initialize phase (see pom.xml), after aars.groovy.
// Copies src/main/java and every stand-in folder stubs/<name>/ (but stubs/server, a test source root)
// into target/staged-src, leaving out each source that build-excludes.txt names (one path a line,
// relative to the project; # starts a comment). kotlinc and javac compile target/staged-src.
def base = project.basedir
def list = new File(base, 'build-excludes.txt')
def excluded = list.exists() ? list.readLines()*.trim().findAll { it && !it.startsWith('#') } as Set : [] as Set
def out = new File(project.build.directory, 'staged-src')
out.deleteDir()
def roots = [new File(base, 'src/main/java')]
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) stubs.eachDir { if (it.name != 'server') roots << it }
roots.each { root ->
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = base.toPath().relativize(f.toPath()).toString()
        if (rel in excluded) return
        def dest = new File(out, root.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        dest.bytes = f.bytes
    }
}
